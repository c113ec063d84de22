package com.android.billingclient;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int com_android_billingclient_heterodyne_info = 2131886124;
        public static final int com_android_billingclient_registration_info = 2131886125;

        private raw() {
        }
    }

    public static final class xml {
        public static final int com_android_billingclient_phenotype = 2132148226;

        private xml() {
        }
    }
}
