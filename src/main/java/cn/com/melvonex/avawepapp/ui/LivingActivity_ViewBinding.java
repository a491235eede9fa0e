/*
 * Connects LivingActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view, stores it in the target, and routes clicks on the switch, back and
 * camera-switch views to target.onClick. References to the clicked views are kept so that unbind
 * can remove their listeners and null the target's fields.
 */
package cn.com.melvonex.avawepapp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.melvonex.avawepapp.R;

import com.laifeng.sopcastsdk.ui.CameraLivingView;

public class LivingActivity_ViewBinding implements Unbinder {

    private LivingActivity target;

    private View tvLivingSwitchView;
    private View ivBackView;
    private View ivSwitchCameraView;

    public LivingActivity_ViewBinding(LivingActivity target) {
        // The one-argument form searches the window's decor view, so it must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LivingActivity_ViewBinding(final LivingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails at bind time rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle'", TextView.class);
        target.mCameraLivingView = Utils.findRequiredViewAsType(source, R.id.cameraLivingView,
                "field 'mCameraLivingView'", CameraLivingView.class);
        target.tvLivingState = Utils.findRequiredViewAsType(source, R.id.tv_living_state, "field 'tvLivingState'",
                TextView.class);
        target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_living_switch, "field 'tvLivingSwitch' and method 'onClick'");
        // Looked up once and cast separately because this view both fills a field and receives the
        // click listener.
        target.tvLivingSwitch = Utils.castView(view, R.id.tv_living_switch, "field 'tvLivingSwitch'", TextView.class);
        tvLivingSwitchView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so one tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "method 'onClick'");
        ivSwitchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LivingActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mCameraLivingView = null;
        target.tvLivingState = null;
        target.tvUrl = null;
        target.tvLivingSwitch = null;

        tvLivingSwitchView.setOnClickListener(null);
        tvLivingSwitchView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSwitchCameraView.setOnClickListener(null);
        ivSwitchCameraView = null;
    }
}
