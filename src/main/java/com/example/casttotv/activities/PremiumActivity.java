/*
 * Shows the premium plans screen. It wires four plan rows so that one row at a time is highlighted
 * and checked, styles the privacy, terms and restore links, and passes restore and product lookup
 * to the shared BillingClientHelper instance. A registered result launcher closes the screen and
 * sets AppConstants.isPremium when a launched activity returns RESULT_OK. Back navigation reads
 * the "activity" extra, so arriving from the splash screen leads on to HomeActivity.
 */
package com.example.casttotv.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import base.BaseActivity;

import billing.BillingClientHelper;

import billingclient.ProductInfo;

import com.example.casttotv.R;

import databinding.ActivityPremiumBinding;

import androidx.core.text.HtmlCompat;

import util.AppConstants;

public final class PremiumActivity extends BaseActivity {
    public ActivityPremiumBinding binding;
    public final String logTag = PremiumActivity.class.getCanonicalName();
    public BillingClientHelper billingClientHelper;
    public ActivityResultLauncher<Intent> resultLauncher;

    public int adFreeMode;
    public int trialMode;
    public int lifetimeMode;
    public int yearlyMode;
    public int monthlyMode;


    /**
     * Stays null until the getProductDetails callback in onCreate stores a value.
     */
    public ProductInfo productDetailsCache;
    /**
     * Null when the intent has no "activity" extra; onBackPressed compares it with
     * "SplashActivity".
     */
    public String openFromActivity;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw behind the status bar while
        // keeping the insets steady.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActivityPremiumBinding binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Kept in the field because selectOption reaches all four rows and radios through it.
        this.binding = binding;
        if (getIntent().hasExtra("activity")) {
            // String.valueOf turns a null extra into the text "null", so the field is non-null
            // whenever the key is present.
            openFromActivity = String.valueOf(getIntent().getStringExtra("activity"));
        }

        billingClientHelper = BillingClientHelper.INSTANCE;
        // A negative attribute matches a state that is absent, so unchecked radios get
        // pri_off_color and checked ones get ads_free_yes; selectOption applies this as the radio
        // tint.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{getColor(R.color.pri_off_color), getColor(R.color.ads_free_yes)});

        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();


                Log.d(logTag, "onActivityResult: ");
                AppConstants.isPremium = true;
            }

        });

        // The helper's static activity is set to this screen before the product details request
        // below is made.
        BillingClientHelper.activity = this;

        // Queries the existing subscriptions and the "ads_free" subscription details.
        billingClientHelper.getProductDetails(productDetails -> productDetailsCache = productDetails);

        // Premium users get no skip option; everyone else sees the skip text and its note.
        if (AppConstants.isPremium) {
            binding.skipText.setVisibility(View.GONE);
            binding.skipNoteText.setVisibility(View.GONE);
        } else {
            binding.skipText.setVisibility(View.VISIBLE);
            binding.skipNoteText.setVisibility(View.VISIBLE);
        }
        // LinkMovementMethod makes the links inside each HTML string clickable; flag 0 is legacy
        // HTML mode.
        binding.privacyText.setLinkTextColor(getResources().getColor(R.color.premium_link));
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.privacyText.setText(HtmlCompat.fromHtml(getString(R.string.privacy_policy), 0));
        binding.termsText.setLinkTextColor(getResources().getColor(R.color.premium_link));
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.termsText.setText(HtmlCompat.fromHtml(getString(R.string.term_conditions), 0));
        binding.restoreText.setLinkTextColor(getResources().getColor(R.color.premium_link));
        binding.restoreText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.restoreText.setText(HtmlCompat.fromHtml(getString(R.string.restore_subbb), 0));

        binding.firstPlanLayout.setOnClickListener(view -> {
            adFreeMode = DEFAULT_VALUE;
            selectOption(binding.firstPlanLayout, binding.firstPlanRadio, colorStateList);
        });

        binding.secondPlanLayout.setOnClickListener(view -> {
            yearlyMode = DEFAULT_VALUE;
            selectOption(binding.secondPlanLayout, binding.secondPlanRadio, colorStateList);
        });

        binding.thirdPlanLayout.setOnClickListener(view -> {
            lifetimeMode = DEFAULT_VALUE;
            selectOption(binding.thirdPlanLayout, binding.thirdPlanRadio, colorStateList);
        });

        binding.fourthPlanLayout.setOnClickListener(view -> {
            trialMode = DEFAULT_VALUE;
            selectOption(binding.fourthPlanLayout, binding.fourthPlanRadio, colorStateList);
        });

        // Each radio forwards its click to its row, so tapping either one runs the same selection
        // logic.
        binding.firstPlanRadio.setOnClickListener(view -> binding.firstPlanLayout.performClick());

        binding.secondPlanRadio.setOnClickListener(view -> binding.secondPlanLayout.performClick());

        binding.thirdPlanRadio.setOnClickListener(view -> binding.thirdPlanLayout.performClick());

        binding.fourthPlanRadio.setOnClickListener(view -> binding.fourthPlanLayout.performClick());

        binding.closeImage.setOnClickListener(view -> finish());

        binding.skipText.setOnClickListener(view -> finish());

        // Restoring purchases is delegated entirely to the billing helper.
        binding.restoreLayout.setOnClickListener(view -> billingClientHelper.restorePurchases());
        binding.privacyText.setOnClickListener(view -> {
        });
    }


    /**
     * Arriving from SplashActivity opens HomeActivity before finishing; any other value or no
     * extra just finishes.
     */
    @Override
    public final void onBackPressed() {
        Log.d(logTag, "onBackPressed: ");
        if (openFromActivity != null) {
            if (openFromActivity.equals("SplashActivity")) {
                startActivity(new Intent(PremiumActivity.this, HomeActivity.class));
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Resets all four rows and radios, then marks only the chosen one. For example, tapping the
     * third row gives every row bg_non_selected_item and an unchecked radio, then gives the third
     * row unselected_boader_pri and checks and tints thirdPlanRadio. The logged state is read
     * before the reset.
     */
    public final void selectOption(View view, RadioButton radioButton, ColorStateList colorStateList) {
        String message = "radiobtn: " + radioButton.isChecked();
        Log.d(logTag, message);

        binding.firstPlanLayout.setBackgroundResource(R.drawable.bg_non_selected_item);
        binding.secondPlanLayout.setBackgroundResource(R.drawable.bg_non_selected_item);
        binding.thirdPlanLayout.setBackgroundResource(R.drawable.bg_non_selected_item);
        binding.fourthPlanLayout.setBackgroundResource(R.drawable.bg_non_selected_item);

        binding.firstPlanRadio.setChecked(false);
        binding.secondPlanRadio.setChecked(false);
        binding.thirdPlanRadio.setChecked(false);
        binding.fourthPlanRadio.setChecked(false);

        view.setBackgroundResource(R.drawable.unselected_boader_pri);

        radioButton.setChecked(true);
        radioButton.setButtonTintList(colorStateList);
    }


}
