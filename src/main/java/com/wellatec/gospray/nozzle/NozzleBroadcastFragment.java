/*
 * Switches between three nozzle search modes by replacing a child fragment in R.id.container and
 * highlighting the matching button. Conventional is chosen when the view is created. It also owns
 * a bottom wheel picker that the current child drives through WheelLayoutInteractor: loadWheelView
 * fills it, onShowWheelView slides it in, and Done or Cancel slide it out. The choice goes back
 * through the WheelLayoutResultListener taken from whichever child was set up last. The no-results
 * dialog is shared by every child through one Interactor.
 */
package com.wellatec.gospray.nozzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.info.InfoActivity;
import com.wellatec.gospray.nozzle.autoselect.AutoModeNozzleSearchFragment;
import com.wellatec.gospray.nozzle.pwm.PWMNozzleSearchFragment;
import com.wellatec.gospray.utils.Analytics;

public class NozzleBroadcastFragment extends Fragment implements View.OnClickListener, WheelLayoutInteractor {

    private static final String CONVENTIONAL = "conventional";

    private static final String AUTOSELECT="autoselect";
    private static final String PWM = "pwm";


    private FrameLayout alphaCoverLayout;
    private LinearLayout wheelLayout;
    private Button btnConventional;
    private Button btnPwm;

    private Button btnAutoSelect;

    /**
     * Set as soon as a show or hide starts, not when its animation ends.
     */
    private boolean isWheelViewShowing = false;

    private NumberPicker valuePicker;

    private View btnDone;
    /**
     * Values shown by the picker. Done reads the entry at the picker's index, so loadWheelView
     * must have run before the wheel is confirmed.
     */
    private String[] currentPickerArray;
    /**
     * Starts empty, so the first setUpApplicationMode call never returns early.
     */
    private String currentApplicationMode = "";

    /**
     * Replaced on every mode switch with the new child's listener, so Done and hide go to the
     * search screen just set up.
     */
    public WheelLayoutResultListener wheelLayoutResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nozzle_broadcast, container, false);
        initializeView(view);

        return view;
    }

    /**
     * Casts the host to MainActivity. initializeView has already run in onCreateView, so the mode
     * buttons exist when conventional mode is set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.showActionBar();
        mainActivity.showSearchIcon();
        mainActivity.setTitle(getActivity().getString(R.string.broadcastText));
        Analytics.reportScreenToAnalytics("Search");

        setUpApplicationMode(CONVENTIONAL);
    }

    /**
     * Hands the new child this fragment as wheel host and the shared no-results interactor. Asking
     * again for the current mode does nothing. A string matching no mode commits nothing, but it
     * is still recorded as current.
     */
    private void setUpApplicationMode(String applicationMode) {

        if( currentApplicationMode.equals(applicationMode) ) {
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(applicationMode.equals(CONVENTIONAL)) {
            ConventionalNozzleSearchFragment conventionalNozzleSearchFragment = new ConventionalNozzleSearchFragment();
            conventionalNozzleSearchFragment.setWheelLayoutInteractor(this);
            conventionalNozzleSearchFragment.setInteractor(interactor);

            // Read from the new child immediately, before the asynchronous commit runs.
            wheelLayoutResultListener = conventionalNozzleSearchFragment.getWheelLayoutResultListener();
            ft.replace(R.id.container, conventionalNozzleSearchFragment,CONVENTIONAL).commit();
            btnConventional.setBackgroundResource(R.color.john_wellatec_green);
            btnPwm.setBackgroundResource(R.color.broadcast_button);
            btnAutoSelect.setBackgroundResource(R.color.broadcast_button);
        } else if( applicationMode.equals(PWM) ){
            PWMNozzleSearchFragment pwmNozzleSearchFragment = new PWMNozzleSearchFragment();
            pwmNozzleSearchFragment.setWheelLayoutInteractor(this);
            pwmNozzleSearchFragment.setInteractor(interactor);

            wheelLayoutResultListener = pwmNozzleSearchFragment.getWheelLayoutResultListener();
            ft.replace(R.id.container, pwmNozzleSearchFragment,PWM).commit();
            btnConventional.setBackgroundResource(R.color.broadcast_button);
            btnPwm.setBackgroundResource(R.color.john_wellatec_green);
            btnAutoSelect.setBackgroundResource(R.color.broadcast_button);
        }
        else if( applicationMode.equals(AUTOSELECT) ){
            AutoModeNozzleSearchFragment autoModeNozzleSearchFragment = new AutoModeNozzleSearchFragment();
            autoModeNozzleSearchFragment.setWheelLayoutInteractor(this);
            autoModeNozzleSearchFragment.setInteractor(interactor);

            wheelLayoutResultListener = autoModeNozzleSearchFragment.getWheelLayoutResultListener();
            ft.replace(R.id.container, autoModeNozzleSearchFragment,AUTOSELECT).commit();
            btnConventional.setBackgroundResource(R.color.broadcast_button);
            btnPwm.setBackgroundResource(R.color.broadcast_button);
            btnAutoSelect.setBackgroundResource(R.color.john_wellatec_green);
        }

        currentApplicationMode = applicationMode;
    }

    /**
     * Must run before setUpApplicationMode, which colours the buttons found here.
     */
    private void initializeView(View view){

        wheelLayout = (LinearLayout) view.findViewById(R.id.wheel_layout);
        alphaCoverLayout = (FrameLayout) view.findViewById(R.id.fl_alpha_cover);
        view.findViewById(R.id.iv_info_application_modes).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        btnDone = view.findViewById(R.id.tv_done);
        btnDone.setOnClickListener(this);

        valuePicker = (NumberPicker) view.findViewById(R.id.wv);
        valuePicker.setWrapSelectorWheel(false);
        valuePicker.setOnScrollListener(pickerScrollListener);

        btnConventional = (Button) view.findViewById(R.id.btn_conventional);
        btnConventional.setOnClickListener(this);
        btnPwm = (Button) view.findViewById(R.id.btn_pwm);
        btnPwm.setOnClickListener(this);

        btnAutoSelect = (Button) view.findViewById(R.id.btn_auto_select);
        btnAutoSelect.setOnClickListener(this);
    }

    /**
     * Scroll state 0 is idle, so Done stays disabled while the wheel is moving, and the value read
     * on Done is the settled one.
     */
    private NumberPicker.OnScrollListener pickerScrollListener =  new NumberPicker.OnScrollListener(){

        @Override
        public void onScrollStateChange(NumberPicker numberPicker, int i) {
            btnDone.setEnabled(i == 0);
        }
    };

    /**
     * Logs a no-results event, then shows a cancelable dialog. The positive button only closes it.
     * The negative button closes it and opens a chooser for an email to the feedback address from
     * resources, with a preset subject.
     */
    private Interactor interactor = new Interactor() {
        @Override
        public void showNoProductFoundDialog(){
            Analytics.reportCategoryActionAndLabelToAnalytics("Search", "Nozzle Search", "No Results");
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
            AlertDialog.Builder li = new AlertDialog.Builder(ctw);

            li.setTitle(getString(R.string.text_dialog_title));
            li.setMessage(getString(R.string.text_dialog_text));
            li.setCancelable(true);
            li.setPositiveButton(getString(R.string.text_new_search),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );


            li.setNegativeButton(getString(R.string.text_contact_us),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto",getString(R.string.feedback_email), null));
                            sendTo.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                            startActivity(Intent.createChooser(sendTo,
                                    getString(R.string.feedback_prompt)));
                        }
                    }
            );
            final AlertDialog alertDialog = li.create();
            alertDialog.show();
        }
    };


    @Override
    public void onClick(View view) {
        switch ( view.getId() ){
            case R.id.iv_info_application_modes:
                goToApplicationModeInfo();
                break;
            case R.id.tv_cancel:
                onHideWheelView();
                break;
            case R.id.tv_done:
                // Passes both the shown text and its index, then hides the wheel; hiding also
                // calls the child's onHideWheelView.
                wheelLayoutResultListener.onDone(currentPickerArray[valuePicker.getValue()], valuePicker.getValue());
                onHideWheelView();
                break;
            case R.id.btn_conventional:
                setUpApplicationMode(CONVENTIONAL);
                break;
            case R.id.btn_pwm:
                setUpApplicationMode(PWM);
                break;

            case R.id.btn_auto_select:
                setUpApplicationMode(AUTOSELECT);
                break;
        }
    }

    private void goToApplicationModeInfo() {
        Intent intent = new Intent(getActivity(), InfoActivity.class);
        intent.putExtra("infoSubject", 1);
        startActivity(intent);
    }

    /**
     * Tells the child first, then slides the wheel down by its own height while fading it over 300
     * ms. The wheel is set to GONE only when the animation ends, so it stays visible while moving.
     */
    @Override
    public void onHideWheelView() {
        wheelLayoutResultListener.onHideWheelView();
        alphaCoverLayout.setVisibility(View.GONE);
        isWheelViewShowing = false;
        ViewPropertyAnimator animator = wheelLayout.animate();
        animator.translationY(wheelLayout.getHeight());
        animator.alpha(0f);
        animator.setDuration(300);
        // A ViewPropertyAnimator keeps its listener across animations, so show and hide each set
        // their own to keep the other's callback from firing.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                wheelLayout.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onShowWheelView() {
        alphaCoverLayout.setVisibility(View.VISIBLE);
        isWheelViewShowing = true;
        ViewPropertyAnimator animator = wheelLayout.animate();
        animator.translationY(0f);
        animator.alpha(1f);
        animator.setDuration(300);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                wheelLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loadWheelView(String[] displayedValues, boolean trimValue) {
        // Cloned so that trimming never alters the caller's array.
        currentPickerArray = displayedValues.clone();
        if( trimValue ){
            for( int i = 0; i < displayedValues.length; i++ ){
                // The regex "_*_" matches a run of one or more underscores, so only the text
                // before the first underscore is shown; "ABC_1_F" becomes "ABC".
                currentPickerArray[i] = displayedValues[i].split("_*_")[0];
            }
        }

        // Clearing the displayed values first keeps the old array from being paired with the new
        // range while min, value and max change. An empty array gives a max of -1, which
        // NumberPicker rejects.
        valuePicker.setDisplayedValues(null);
        valuePicker.setMinValue(0);
        valuePicker.setValue(0);
        valuePicker.setMaxValue(currentPickerArray.length-1);
        valuePicker.setDisplayedValues(currentPickerArray);
    }

    @Override
    public boolean isWheelShowing() {
        return isWheelViewShowing;
    }
}
