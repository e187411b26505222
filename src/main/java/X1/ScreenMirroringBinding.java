package X1;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of layout screen_mirroring that ScreenMirroringActivity keeps. */
public final class ScreenMirroringBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LinearLayout mirroringLayout;
    public final Button refreshDevicesButton;
    public final ImageView exImage;
    public final ProgressBar textLoader;
    public final View viewBar;
    public final View viewBar2;

    public ScreenMirroringBinding(ConstraintLayout root, LinearLayout mirroringLayout, Button refreshDevicesButton,
                                  ImageView exImage, ProgressBar textLoader, View viewBar, View viewBar2) {
        this.root = root;
        this.mirroringLayout = mirroringLayout;
        this.refreshDevicesButton = refreshDevicesButton;
        this.exImage = exImage;
        this.textLoader = textLoader;
        this.viewBar = viewBar;
        this.viewBar2 = viewBar2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
