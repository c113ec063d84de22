// Part of the stand-in of the app's own API servers (see StubServers): the seed data it starts from,
// a small French shop of second-hand children's items. Orders, chats and reviews are replayed
// through the same code paths the endpoints use. Category, attribute, weight and carrier ids are the
// ones the Contentful stand-in serves (carrier-main-propre is hand delivery). An order's days_ago
// dates it (and its steps) that many days before the seed is made.
package com.galranex.stubs.api;

/**
 * Holds only a constant: the seed document as one JSON text block. Its top-level sections are
 * users, products, orders, chats, coupons, gift cards, smbk and vinted. Orders and chats refer to
 * users by uid and to products by number, and an order's steps name order actions.
 */
final class Seed {
    private Seed() {}

    static final String JSON = """
    {
      "users": [
        {"uid": "u-camille", "email": "camille.martin@example.fr", "password": "Camille-2024", "first_name": "Camille", "last_name": "Martin",
         "tag": "@camille", "phone": "+33612345678", "location": "12 rue Mercière", "city": "Lyon", "zip_code": "69002", "country": "FR",
         "latitude": 45.7640, "longitude": 4.8357, "birthday": "1990-04-12", "description": "Maman de deux petits, je vide les armoires !",
         "referral_code": "CAMILLE24", "main": 42.50, "iban": "FR7630006000011234567890189", "kyc": "VALIDATED", "pin": "2580",
         "kids": [{"first_name": "Léo", "gender": "M", "birthdate": "2022-03-08"}, {"first_name": "Jade", "gender": "F", "birthdate": "2019-11-21"}],
         "bundle_discounts": [{"minimumProducts": 2, "percentage": 10}, {"minimumProducts": 4, "percentage": 20}]},
        {"uid": "u-julien", "email": "julien.bernard@example.fr", "password": "Julien-2024", "first_name": "Julien", "last_name": "Bernard",
         "tag": "@julien", "phone": "+33698765432", "location": "8 avenue Parmentier", "city": "Paris", "zip_code": "75011", "country": "FR",
         "latitude": 48.8619, "longitude": 2.3725, "referral_code": "JULIEN24", "gift": 10.0, "points": 120,
         "kids": [{"first_name": "Lucas", "gender": "M", "birthdate": "2023-06-02"}]},
        {"uid": "u-sophie", "email": "sophie.petit@example.fr", "password": "Sophie-2024", "first_name": "Sophie", "last_name": "Petit",
         "tag": "@lapetiteboutique", "location": "3 cours de l'Intendance", "city": "Bordeaux", "zip_code": "33000", "country": "FR",
         "latitude": 44.8412, "longitude": -0.5763, "referral_code": "SOPHIE24", "is_professional_seller": true, "isVerifiedSeller": true,
         "description": "Boutique de puériculture d'occasion, envoi sous 24 h.", "main": 130.0, "iban": "FR7610107001011234567890129", "kyc": "VALIDATED"},
        {"uid": "u-ines", "email": "ines.girard@example.fr", "password": "Ines-2024", "first_name": "Inès", "last_name": "Girard",
         "tag": "@ines", "location": "5 place du Capitole", "city": "Toulouse", "zip_code": "31000", "country": "FR",
         "latitude": 43.6045, "longitude": 1.4442, "referral_code": "INES24", "main": 180.0, "pin": "1470"}
      ],
      "products": [
        {"user": "u-camille", "category_id": "cat-bodies", "title": "Lot de 3 bodies manches longues", "description": "Coton bio, portés quelques fois, aucune tache.",
         "price": 9.0, "attributes": {"brand": "Petit Bateau", "size_baby_clothes": "6 mois", "condition": "Très bon état", "color": "Blanc"}, "weight": "3yKTvfHdFZrmnGLYPzT7BH", "images": ["bodies-1", "bodies-2"]},
        {"user": "u-camille", "category_id": "cat-pyjamas", "title": "Pyjama velours étoiles", "description": "Pyjama en velours doux avec pressions.",
         "price": 6.5, "attributes": {"brand": "Kiabi", "size_baby_clothes": "12 mois", "condition": "Bon état", "color": "Bleu marine"}, "weight": "3yKTvfHdFZrmnGLYPzT7BH", "images": ["pyjama-1"]},
        {"user": "u-camille", "category_id": "cat-robes", "title": "Robe à fleurs", "description": "Robe légère pour l'été, doublée.",
         "price": 12.0, "attributes": {"brand": "Cyrillus", "size_baby_clothes": "4 ans", "condition": "Neuf, avec étiquette", "color": "Rose"}, "weight": "3yKTvfHdFZrmnGLYPzT7BH", "images": ["robe-1"]},
        {"user": "u-camille", "category_id": "cat-chaussons", "title": "Chaussures premiers pas", "description": "Cuir souple, semelle antidérapante.",
         "price": 15.0, "attributes": {"brand": "Babybotte", "size_baby_shoes": "20", "condition": "Très bon état", "color": "Marron"}, "weight": "22uj2sOp9T5jlFqgfAZkw4", "images": ["chaussures-1"]},
        {"user": "u-sophie", "category_id": "cat-poussettes", "title": "Poussette canne pliable", "description": "Légère, pliage parapluie, capote pare-soleil.",
         "price": 65.0, "attributes": {"brand": "Chicco", "condition": "Bon état", "color": "Gris"}, "weight": "weight-10000", "images": ["poussette-1", "poussette-2"]},
        {"user": "u-sophie", "category_id": "cat-eveil", "title": "Tapis d'éveil avec arche", "description": "Complet, lavé, cinq jouets suspendus.",
         "price": 22.0, "attributes": {"brand": "Fisher-Price", "condition": "Très bon état", "color": "Multicolore"}, "weight": "weight-2000", "images": ["tapis-1"]},
        {"user": "u-sophie", "category_id": "cat-manteaux", "title": "Doudoune à capuche", "description": "Chaude et légère, fermeture éclair.",
         "price": 18.0, "attributes": {"brand": "Okaïdi", "size_baby_clothes": "3 ans", "condition": "Très bon état", "color": "Jaune"}, "weight": "22uj2sOp9T5jlFqgfAZkw4", "images": ["doudoune-1"]},
        {"user": "u-julien", "category_id": "cat-livres-enfants", "title": "Lot de 5 albums pour les petits", "description": "Livres cartonnés, coins un peu usés.",
         "price": 8.0, "attributes": {"brand": "L'École des loisirs", "age": "1-2 ans", "condition": "Bon état"}, "weight": "22uj2sOp9T5jlFqgfAZkw4", "images": ["livres-1"]},
        {"user": "u-sophie", "category_id": "cat-repas", "title": "Chaise haute en bois", "description": "Tablette amovible et harnais, bois clair.",
         "price": 40.0, "attributes": {"brand": "Stokke", "condition": "Bon état", "color": "Naturel"}, "weight": "weight-10000", "images": ["chaise-1"]}
      ],
      "orders": [
        {"buyer": "u-julien", "products": [2], "carrier": "3t2zzoKB5G3LrYlVdXa9p4", "steps": ["label", "inDelivery", "delivered", "confirm"],
         "reviews": [{"from": "u-julien", "evaluation": 1, "message": "Conforme à la description, merci !"}]},
        {"buyer": "u-julien", "products": [7], "carrier": "7ikZQ19rGLAK3KSjv3e7qF", "steps": ["label"], "days_ago": 4}
      ],
      "chats": [
        {"from": "u-julien", "to": "u-camille", "text": "Bonjour, la robe à fleurs est-elle toujours disponible ?", "target_type": "product", "target_id": 3},
        {"from": "u-camille", "to": "u-julien", "text": "Bonjour Julien, oui elle l'est !"}
      ],
      "coupons": [
        {"name": "BIENVENUE5", "discount_type": "NUMERARY", "amount": 5, "description": "5 € offerts sur votre première commande", "end_date": "2099-12-31T23:59:59.000Z"},
        {"name": "PRINTEMPS10", "discount_type": "PERCENTAGE", "amount": 10, "description": "10 % sur tout le panier", "end_date": "2099-12-31T23:59:59.000Z"}
      ],
      "gift_cards": {"CADEAU-20": 20.0, "CADEAU-50": 50.0},
      "smbk": [
        {"email": "camille.martin@example.fr", "password": "Partenaire-2024", "id": "501", "firstName": "Camille", "lastName": "Martin", "phoneNumber": "+33612345678",
         "addresses": [{"id": 1, "country": "France", "firstName": "Camille", "lastName": "Martin", "countryCode": "FR", "city": "Lyon", "zipCode": "69002",
                        "line1": "12 rue Mercière", "line2": "", "isDefault": true, "addressName": "Maison"}],
         "iban": {"id": 1, "status": "VALID", "iban": "FR7630006000011234567890189"},
         "family": [{"id": 1, "firstName": "Léo", "gender": {"id": 1, "labelKey": "boy", "slug": "garcon"}, "birthDate": "2022-03-08"}],
         "rating": {"1": 0, "2": 0, "3": 1, "4": 3, "5": 12},
         "products": [
           {"id": 7001, "label": "Salopette en jean", "description": "Bretelles réglables", "size": {"id": 12}, "favoritesCount": 2, "condition": {"id": 2},
            "productType": {"id": 31}, "seasonality": "ALL_SEASONS", "brands": [{"id": 1, "label": "Kiabi"}], "color": [{"id": 4, "labelKey": "blue"}], "price": "9.00",
            "pictures": [{"fileName": "salopette-1.png"}]},
           {"id": 7002, "label": "Sweat à capuche", "description": "Molleton doux", "size": {"id": 14}, "favoritesCount": 0, "condition": {"id": 1},
            "productType": {"id": 35}, "seasonality": "WINTER", "brands": [{"id": 1, "label": "Kiabi"}], "color": [{"id": 7, "labelKey": "green"}], "price": "7.50",
            "pictures": [{"fileName": "sweat-1.png"}]}]}
      ],
      "vinted": {"12345678": [
        {"vinted_id": 901, "title": "Gigoteuse 0-6 mois", "description": "TOG 2.5, très bon état", "size_id": 1, "status_id": 2, "catalog_id": 1, "brand": "Jacadi", "color": "Blanc", "price": "14.00", "photos": ["vinted-gigoteuse"]},
        {"vinted_id": 902, "title": "Bavoirs lot de 4", "description": "Coton éponge", "size_id": null, "status_id": 3, "catalog_id": 2, "brand": "Petit Bateau", "color": "Bleu", "price": "5.00", "photos": ["vinted-bavoirs"]}
      ]}
    }
    """;
}
