/*
 * Turns one layout resource into a typed holder of its views: inflate() builds the view tree and
 * passes it to bind(), which looks up 25 children by id and hands them, with the root, to the
 * private constructor. Lookups run in a fixed order and stop at the first id that is not found, so
 * a failed bind reports only that one id. The root view is cast to ConstraintLayout and stored
 * twice, as rootView and as container2faEmail. After construction every field is final and
 * non-null, so callers can read them without checks.
 */
package com.galranex.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranex.mobile.R;
import com.galranex.mobile.utils.widgets.GalranexButton;
import com.galranex.mobile.utils.widgets.FontText;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind(), which creates one only after every required view is found, so a
 * non-null binding always has all 26 view fields set.
 */
public final class Activity2faEmailBinding implements ViewBinding {
    
    /**
     * Same object as container2faEmail; kept private and exposed through getRoot() as the
     * ViewBinding contract requires.
     */
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ImageView backButton;
    
    @NonNull
    public final Barrier barrier;
    
    @NonNull
    public final LinearLayout codeDigits;
    
    /**
     * Never looked up by id: bind() fills it with the root view itself, so it is the same
     * reference as rootView.
     */
    @NonNull
    public final ConstraintLayout container2faEmail;
    
    @NonNull
    public final FontText countdownText;
    
    @NonNull
    public final FontText errorMessage;
    
    /**
     * Each of the six digit positions has a card container and a separate FontText; bind()
     * resolves the container before the text for every position.
     */
    @NonNull
    public final MaterialCardView fifthDigitContainer;
    
    @NonNull
    public final FontText fifthDigitText;
    
    @NonNull
    public final MaterialCardView firstDigitContainer;
    
    @NonNull
    public final FontText firstDigitText;
    
    @NonNull
    public final MaterialCardView fourthDigitContainer;
    
    @NonNull
    public final FontText fourthDigitText;
    
    @NonNull
    public final FrameLayout header;
    
    /**
     * One of the 25 children bind() requires, so it is never null once a binding exists.
     */
    @NonNull
    public final EditText hiddenEdittext;
    
    @NonNull
    public final FrameLayout popinLayout;
    
    @NonNull
    public final GalranexButton resendButton;
    
    @NonNull
    public final MaterialCardView secondDigitContainer;
    
    @NonNull
    public final FontText secondDigitText;
    
    @NonNull
    public final MaterialCardView sixthDigitContainer;
    
    @NonNull
    public final FontText sixthDigitText;
    
    @NonNull
    public final FontText subtitleWithEmail;
    
    @NonNull
    public final MaterialCardView thirdDigitContainer;
    
    @NonNull
    public final FontText thirdDigitText;
    
    @NonNull
    public final FontText title;
    
    @NonNull
    public final FontText verificationLabel;
    
    @NonNull
    public final GalranexButton verifyButton;
    
    /**
     * Stores the views exactly as bind() resolved them and checks nothing itself, so it stays
     * private to keep bind() the only caller.
     */
    private Activity2faEmailBinding(@NonNull ConstraintLayout rootView1, @NonNull ImageView backButton1, @NonNull Barrier barrier1, @NonNull LinearLayout codeDigits1, @NonNull ConstraintLayout container2faEmail1, @NonNull FontText countdownText1, @NonNull FontText errorMessage1, @NonNull MaterialCardView fifthDigitContainer1, @NonNull FontText fifthDigitText1, @NonNull MaterialCardView firstDigitContainer1, @NonNull FontText firstDigitText1, @NonNull MaterialCardView fourthDigitContainer1, @NonNull FontText fourthDigitText1, @NonNull FrameLayout header1, @NonNull EditText hiddenEdittext1, @NonNull FrameLayout popinLayout1, @NonNull GalranexButton resendButton1, @NonNull MaterialCardView secondDigitContainer1, @NonNull FontText secondDigitText1, @NonNull MaterialCardView sixthDigitContainer1, @NonNull FontText sixthDigitText1, @NonNull FontText subtitleWithEmail1, @NonNull MaterialCardView thirdDigitContainer1, @NonNull FontText thirdDigitText1, @NonNull FontText title1, @NonNull FontText verificationLabel1, @NonNull GalranexButton verifyButton1) {
        this.rootView = rootView1;
        this.backButton = backButton1;
        this.barrier = barrier1;
        this.codeDigits = codeDigits1;
        this.container2faEmail = container2faEmail1;
        this.countdownText = countdownText1;
        this.errorMessage = errorMessage1;
        this.fifthDigitContainer = fifthDigitContainer1;
        this.fifthDigitText = fifthDigitText1;
        this.firstDigitContainer = firstDigitContainer1;
        this.firstDigitText = firstDigitText1;
        this.fourthDigitContainer = fourthDigitContainer1;
        this.fourthDigitText = fourthDigitText1;
        this.header = header1;
        this.hiddenEdittext = hiddenEdittext1;
        this.popinLayout = popinLayout1;
        this.resendButton = resendButton1;
        this.secondDigitContainer = secondDigitContainer1;
        this.secondDigitText = secondDigitText1;
        this.sixthDigitContainer = sixthDigitContainer1;
        this.sixthDigitText = sixthDigitText1;
        this.subtitleWithEmail = subtitleWithEmail1;
        this.thirdDigitContainer = thirdDigitContainer1;
        this.thirdDigitText = thirdDigitText1;
        this.title = title1;
        this.verificationLabel = verificationLabel1;
        this.verifyButton = verifyButton1;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that was inflated or passed to bind(), not a parent it may have been
        // added to.
        return rootView;
    }
    
    /**
     * Delegates with no parent and no attaching, so the root is inflated without a parent to build
     * its layout params from.
     */
    @NonNull
    public static Activity2faEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static Activity2faEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching is requested, because
        // inflating with true would return the parent rather than the layout root, and bind() must
        // get the layout root to cast it and search its children.
        View root = inflater.inflate(R.layout.activity_2fa_email, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation gives the same tree as attachToRoot true while
            // keeping the layout root in hand.
            parent.addView(root);
        }
        // Any failure in bind() propagates from here, so a layout missing a required id fails at
        // inflation time rather than at first use of a field.
        return bind(root);
    }
    
    /**
     * Works on a view tree that already exists, such as one from inflate() or one built elsewhere,
     * and either returns a full binding or throws.
     */
    @NonNull
    public static Activity2faEmailBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error below.
        int id;
        // Normal completion leaves the block only through the return, so reaching the code after
        // it means a break happened.
        missingId: {
            // The id is assigned before each lookup rather than passed inline, so that on a break
            // it still names the view that was not found.
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }
            id = R.id.code_digits;
            LinearLayout codeDigits = ViewBindings.findChildViewById(rootView, id);
            if (codeDigits == null) {
                break missingId;
            }
            // Unlike the other entries this is a cast, not a lookup: a root that is not a
            // ConstraintLayout throws ClassCastException here instead of reaching the missing-view
            // error.
            ConstraintLayout container2faEmail = (ConstraintLayout) rootView;
            id = R.id.countdown_text;
            // findChildViewById searches below rootView by id; a null result means the id is
            // absent, and the same null check follows every lookup.
            FontText countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }
            id = R.id.error_message;
            FontText errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }
            id = R.id.fifth_digit_container;
            MaterialCardView fifthDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (fifthDigitContainer == null) {
                break missingId;
            }
            id = R.id.fifth_digit_text;
            FontText fifthDigitText = ViewBindings.findChildViewById(rootView, id);
            if (fifthDigitText == null) {
                break missingId;
            }
            id = R.id.first_digit_container;
            MaterialCardView firstDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstDigitContainer == null) {
                break missingId;
            }
            id = R.id.first_digit_text;
            FontText firstDigitText = ViewBindings.findChildViewById(rootView, id);
            if (firstDigitText == null) {
                break missingId;
            }
            id = R.id.fourth_digit_container;
            MaterialCardView fourthDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (fourthDigitContainer == null) {
                break missingId;
            }
            id = R.id.fourth_digit_text;
            FontText fourthDigitText = ViewBindings.findChildViewById(rootView, id);
            if (fourthDigitText == null) {
                break missingId;
            }
            id = R.id.header;
            FrameLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.hidden_edittext;
            // The type is fixed by the generic return of findChildViewById, so a view with this id
            // but a different class fails with ClassCastException on assignment, not with a null.
            EditText hiddenEdittext = ViewBindings.findChildViewById(rootView, id);
            if (hiddenEdittext == null) {
                break missingId;
            }
            id = R.id.popin_layout;
            FrameLayout popinLayout = ViewBindings.findChildViewById(rootView, id);
            if (popinLayout == null) {
                break missingId;
            }
            id = R.id.resend_button;
            GalranexButton resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }
            id = R.id.second_digit_container;
            MaterialCardView secondDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondDigitContainer == null) {
                break missingId;
            }
            id = R.id.second_digit_text;
            FontText secondDigitText = ViewBindings.findChildViewById(rootView, id);
            if (secondDigitText == null) {
                break missingId;
            }
            id = R.id.sixth_digit_container;
            MaterialCardView sixthDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (sixthDigitContainer == null) {
                break missingId;
            }
            id = R.id.sixth_digit_text;
            FontText sixthDigitText = ViewBindings.findChildViewById(rootView, id);
            if (sixthDigitText == null) {
                break missingId;
            }
            id = R.id.subtitle_with_email;
            FontText subtitleWithEmail = ViewBindings.findChildViewById(rootView, id);
            if (subtitleWithEmail == null) {
                break missingId;
            }
            id = R.id.third_digit_container;
            MaterialCardView thirdDigitContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdDigitContainer == null) {
                break missingId;
            }
            id = R.id.third_digit_text;
            FontText thirdDigitText = ViewBindings.findChildViewById(rootView, id);
            if (thirdDigitText == null) {
                break missingId;
            }
            id = R.id.title;
            FontText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.verification_label;
            FontText verificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (verificationLabel == null) {
                break missingId;
            }
            id = R.id.verify_button;
            GalranexButton verifyButton = ViewBindings.findChildViewById(rootView, id);
            if (verifyButton == null) {
                break missingId;
            }
            // All 25 lookups succeeded; rootView is cast again so the same instance fills both the
            // rootView and container2faEmail arguments.
            return new Activity2faEmailBinding((ConstraintLayout) rootView, backButton, barrier, codeDigits, container2faEmail, countdownText, errorMessage, fifthDigitContainer, fifthDigitText, firstDigitContainer, firstDigitText, fourthDigitContainer, fourthDigitText, header, hiddenEdittext, popinLayout, resendButton, secondDigitContainer, secondDigitText, sixthDigitContainer, sixthDigitText, subtitleWithEmail, thirdDigitContainer, thirdDigitText, title, verificationLabel, verifyButton);
        }
        // Runs only after a break, with id still set to the lookup that failed. getResourceName
        // returns the full package:type/entry name, so if only verify_button were absent, id holds
        // R.id.verify_button and the message ends in ":id/verify_button".
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException naming a single id; when several views are missing,
        // fixing this one may expose the next in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
