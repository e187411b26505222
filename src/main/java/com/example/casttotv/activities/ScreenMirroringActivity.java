/*
 * Inflates the screen-mirroring layout and confirms that every required child view exists. Only
 * then does it wrap the root and six of those views in a ScreenMirroringBinding and show it. Once
 * the binding is set, the window is adjusted unless AppFlags.windowSetupDisabled is true. A
 * MirroringCoroutine is then started in the activity's lifecycle scope, and two
 * ButtonClickListener instances, built with 0 and 1, are attached. If any lookup fails, onCreate
 * throws instead of showing a partial screen.
 */
package com.example.casttotv.activities;

import androidx.viewbinding.ViewBindings;

import T1.ButtonClickListener;
import T1.MirroringCoroutine;

import V1.WindowHelper;

import X1.ScreenMirroringBinding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.example.casttotv.R;

import d2.AppFlags;

import base.BaseActivity;

public final class ScreenMirroringActivity extends BaseActivity {
    /**
     * This stays null until onCreate finishes the view checks.
     */
    public ScreenMirroringBinding binding;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Works in a fixed order: inflate, verify views, bind, set content, then start the coroutine
     * and attach listeners. The coroutine and listeners receive this activity, so they are created
     * only after binding has been assigned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The framework requires this superclass call, and it comes before any view work here.
        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the tree stays detached until
        // setContentView adds it below.
        View view = getLayoutInflater().inflate(R.layout.screen_mirroring, null, false);

        // Each required view is looked up in turn; the last id tried is reported if one is missing
        int id = R.id.BTNMirroring;
        // findChildViewById searches the children of view and returns null when the id is absent.
        // Each null check below then falls through to the throw at the end.
        LinearLayout BTNMirroring = (LinearLayout) ViewBindings.findChildViewById(view, R.id.BTNMirroring);
        if (BTNMirroring != null) {
            id = R.id.Btn_RefreshDevices;
            Button Btn_RefreshDevices = (Button) ViewBindings.findChildViewById(view, R.id.Btn_RefreshDevices);
            if (Btn_RefreshDevices != null) {
                id = R.id.Deviceshead;
                TextView Deviceshead = (TextView) ViewBindings.findChildViewById(view, R.id.Deviceshead);
                if (Deviceshead != null) {
                    id = R.id.Ex_img;
                    ImageView Ex_img = (ImageView) ViewBindings.findChildViewById(view, R.id.Ex_img);
                    if (Ex_img != null) {
                        id = R.id.Exit;
                        ImageView Exit = (ImageView) ViewBindings.findChildViewById(view, R.id.Exit);
                        if (Exit != null) {
                            id = R.id.constraintError;
                            ConstraintLayout constraintError = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraintError);
                            if (constraintError != null) {
                                id = R.id.constraintenable;
                                ConstraintLayout constraintenable = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraintenable);
                                if (constraintenable != null) {
                                    id = R.id.subhead;
                                    TextView subhead = (TextView) ViewBindings.findChildViewById(view, R.id.subhead);
                                    if (subhead != null) {
                                        id = R.id.subhead2;
                                        TextView subhead2 = (TextView) ViewBindings.findChildViewById(view, R.id.subhead2);
                                        if (subhead2 != null) {
                                            id = R.id.subhead3;
                                            TextView subhead3 = (TextView) ViewBindings.findChildViewById(view, R.id.subhead3);
                                            if (subhead3 != null) {
                                                id = R.id.text_loader;
                                                ProgressBar text_loader = (ProgressBar) ViewBindings.findChildViewById(view, R.id.text_loader);
                                                if (text_loader != null) {
                                                    id = R.id.textView;
                                                    ScrollView textView = (ScrollView) ViewBindings.findChildViewById(view, R.id.textView);
                                                    if (textView != null) {
                                                        id = R.id.textlayout;
                                                        ConstraintLayout textlayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.textlayout);
                                                        if (textlayout != null) {
                                                            id = R.id.title;
                                                            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                                            if (title != null) {
                                                                id = R.id.view_bar;
                                                                // view_bar and view_bar2 are kept as plain View, so
                                                                // a view of any type with those ids passes the
                                                                // check.
                                                                View view_bar = ViewBindings.findChildViewById(view, R.id.view_bar);
                                                                if (view_bar != null) {
                                                                    id = R.id.view_bar2;
                                                                    View view_bar2 = ViewBindings.findChildViewById(view, R.id.view_bar2);
                                                                    if (view_bar2 != null) {
                                                                        // The layout's root must itself be a
                                                                        // ConstraintLayout; otherwise this cast throws
                                                                        // ClassCastException even though every child check
                                                                        // passed.
                                                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                        // Only six of the sixteen checked child views, plus
                                                                        // the root, go into the binding. The rest, such as
                                                                        // Deviceshead and the subheads, are checked to exist
                                                                        // but not stored.
                                                                        binding = new ScreenMirroringBinding(
                                                                                rootLayout,
                                                                                BTNMirroring,
                                                                                Btn_RefreshDevices,
                                                                                Ex_img,
                                                                                text_loader,
                                                                                view_bar,
                                                                                view_bar2
                                                                        );
                                                                        // The content view is the same root held in binding,
                                                                        // so the views reached through binding are the ones
                                                                        // on screen.
                                                                        setContentView(rootLayout);

                                                                        // Window setup is skipped when the global flag is
                                                                        // set; otherwise it receives the root that was just
                                                                        // set as content.
                                                                        if (!AppFlags.windowSetupDisabled) {
                                                                            WindowHelper.setupWindow(this, binding.root);
                                                                        }

                                                                        // CoroutineStart.DEFAULT schedules the coroutine at
                                                                        // once. Because it runs in lifecycleScope, it is
                                                                        // cancelled when the activity is destroyed.
                                                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MirroringCoroutine(this));

                                                                        // Both listeners are ButtonClickListener objects
                                                                        // that differ only by the integer argument: 0 for
                                                                        // the mirroring layout and 1 for the refresh button.
                                                                        binding.mirroringLayout.setOnClickListener(new ButtonClickListener(this, 0));
                                                                        binding.refreshDevicesButton.setOnClickListener(new ButtonClickListener(this, 1));

                                                                        // Returning here is the only way past the throw
                                                                        // below.
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. id still holds the id assigned just before
        // the failed lookup: if Exit is absent, id was last set to R.id.Exit, and the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
