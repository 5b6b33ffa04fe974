/*
 * Shows one manual card as a front face with title, description, progress label, a cross-fading
 * image pair and a complete button, plus a back face with additional info that flips into view.
 * populateForCard stores the Card, inflates the layout on first use, loads images and flags from
 * the card, and asks the model in the background whether the complete button should be enabled.
 * The image switcher holds the cropped image as child 0 and the location-markers image as child 1.
 * displayedImage records which of the two asset paths is showing, and toggling, zoom resets,
 * navigation resets and touch hit-testing all branch on it. View fields stay null until the layout
 * is inflated, so several public methods check for null first.
 */
package com.wellatec.gospray.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.utils.Analytics;
import com.wellatec.gospray.utils.DPCalculator;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

/**
 * Layout that shows a card with a front face and a flippable back face
 */
public class CardView extends RelativeLayout {

    /**
     * Margins in dp, converted with DPToPixels and applied to the description only when the card
     * needs an ANSI caution.
     */
    public static final int DESCRIPTION_MARGIN_LEFT = 15;
    public static final int DESCRIPTION_MARGIN_RIGHT = 20;
    public static final int DESCRIPTION_MARGIN_BOTTOM = 10;
    private static final int FADE_DURATION = 200; // ms
    /**
     * Halved to 250 ms, this is also the start delay of the zero-length alpha animators, so the
     * faces swap when the card is edge-on.
     */
    private static final int FLIP_DURATION = 500; // ms
    private static final int CORNER_RADII = 10;


    private Card card;
    protected TextView title;
    protected TextView description;
    protected TouchImageView image;
    protected LinearLayout completeButton;
    protected TextView progressLabel;
    protected TextView backTitle;
    protected LinearLayout ansiCautionLabel;
    protected TextView ansiText;
    /**
     * Asset path of the image the switcher shows, equal to either card.getCroppedImage() or
     * card.getLocationMarkers(). It is null until setupImages first runs, and every image-state
     * check treats null as nothing shown.
     */
    protected String displayedImage = null;
    protected TextView backDescription;
    protected View alternateImageIndicator;
    protected ImageView additionalImage;
    protected TextView additionalLabel;
    protected View additionInfoFlag;
    /**
     * Child 0 is image (cropped) and child 1 is altImage (location markers), as selected by the
     * load tasks' setDisplayedChild calls.
     */
    protected ViewSwitcher imageSwitcher;
    protected TouchImageView altImage;
    protected View front;
    protected View back;
    protected View returnToFront;
    protected TextView additionalHeader;

    public CardView(Context context) {
        super( context );
    }

    public CardView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
    }

    /**
     * Inflates R.layout.card into this layout and binds every field. The constructors do not call
     * it; populateForCard calls it lazily when front is still null. Until then the fields are
     * null, which is why several setters check for null.
     */
    protected void instantiateViews( Context context ) {
        LayoutInflater inflate = LayoutInflater.from( context );
        inflate.inflate( R.layout.card, this );
        this.front = findViewById( R.id.card_container );
        this.title = (TextView) findViewById( R.id.card_title );
        this.imageSwitcher = (ViewSwitcher) findViewById( R.id.card_image_switcher );
        // Cross-fade used whenever the switcher changes child. The shared listener resets zoom on
        // the image that has just been hidden.
        Animation inAnim = new AlphaAnimation( 0, 1 );
        inAnim.setDuration( FADE_DURATION );
        Animation outAnim = new AlphaAnimation( 1, 0 );
        outAnim.setDuration( FADE_DURATION );

        ImageSwitchAnimationListener listener = new ImageSwitchAnimationListener();
        inAnim.setAnimationListener( listener );
        outAnim.setAnimationListener( listener );
        imageSwitcher.setInAnimation( inAnim );
        imageSwitcher.setOutAnimation( outAnim );

        this.image = (TouchImageView) findViewById( R.id.card_image );
        this.altImage = (TouchImageView) findViewById( R.id.alt_card_image );
        this.alternateImageIndicator = findViewById( R.id.alternate_indicator );
        this.completeButton = (LinearLayout) findViewById( R.id.card_complete_button );
        this.description = (TextView) findViewById( R.id.card_description );
        // Lets a long description scroll inside its TextView instead of growing the card.
        this.description.setMovementMethod( new ScrollingMovementMethod() );
        this.progressLabel = (TextView) findViewById( R.id.step_flag );
        this.ansiCautionLabel = (LinearLayout) findViewById( R.id.ansi_caution );
        this.ansiText = (TextView) findViewById( R.id.ansi_text );
        this.additionalHeader = (TextView) findViewById( R.id.additional_header );
        this.additionalImage = (ImageView) findViewById( R.id.info_image );
        this.additionalLabel = (TextView) findViewById( R.id.info_label );
        this.additionInfoFlag = findViewById( R.id.additional_info );
        // The page-curl flag logs an analytics event and then flips the card to its back face.
        additionInfoFlag.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Analytics.reportEventToAnalytics(CardView.class.getCanonicalName(), "Additional Info");
                showCardBack();
            }
        } );

        this.back = findViewById( R.id.card_back );
        this.backTitle = (TextView) findViewById( R.id.back_title );
        this.backDescription = (TextView) findViewById( R.id.rear_info );
        this.returnToFront = findViewById( R.id.return_to_card );
        returnToFront.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                showCardFront();
            }
        } );

        // Turns off clipping so children, such as the faces while they rotate, may draw outside
        // this layout's bounds.
        setClipChildren( false );
        setClipToPadding( false );
        performClick();
    }

    /**
     * Restores a neutral state when the user leaves this card. It flips back to the front if the
     * front is hidden and switches from the markers image back to the cropped image. It also
     * clears zoom on the cropped image. The front/back null check covers a card that was never
     * populated.
     */
    public void handleNavigatedAway(){
                //reset the card
                if(front != null && back !=null){
                    if(front.getVisibility() == View.GONE){
                        showCardFront();
                    }
                }

                //reset the images
                if(displayedImage != null && displayedImage.equals(card.getLocationMarkers())){
                    // While markers are shown, toggleImage reloads the cropped image into child 0
                    // and sets displayedImage back to it.
                    toggleImage();
                }

                if(image != null && image.isZoomed()){
                    image.resetZoom();
                }
    }

    /**
     * Mirror of showCardBack. Over 500 ms the back rotates 0 to -180 while the front rotates 180
     * to 0. Zero-length alpha animators hide the front at once, then at 250 ms hide the back and
     * reveal the front, so only the face turned toward the viewer is visible.
     */
    protected void showCardFront() {
        front.setVisibility( VISIBLE );
        ObjectAnimator backFlip = ObjectAnimator.ofFloat( back, "rotationY", new float[] { 0, -180 } );
        ObjectAnimator backFadeOut = ObjectAnimator.ofFloat( back, "alpha", new float[] { 1, 0 } );
        backFadeOut.setDuration( 0 );
        ObjectAnimator frontFadeOut = ObjectAnimator.ofFloat( front, "alpha", new float[] { 0, 0 } );
        frontFadeOut.setDuration( 0 );
        ObjectAnimator frontFlip = ObjectAnimator.ofFloat( front, "rotationY", new float[] { 180, 0 } );
        ObjectAnimator frontFadeIn = ObjectAnimator.ofFloat( front, "alpha", new float[] { 0, 1 } );
        frontFadeIn.setDuration( 0 );

        backFlip.setDuration( FLIP_DURATION );
        frontFlip.setDuration( FLIP_DURATION );

        frontFadeIn.setStartDelay( FLIP_DURATION / 2 );
        backFadeOut.setStartDelay( FLIP_DURATION / 2 );

        AnimatorSet set = new AnimatorSet();
        set.playTogether( backFlip, backFadeOut, frontFadeOut, frontFlip, frontFadeIn );
        set.start();
        set.addListener( new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                // When the flip ends the back is set GONE, which removes it from layout and touch
                // handling.
                front.setVisibility( VISIBLE );
                back.setVisibility( GONE );
            }

            @Override
            public void onAnimationCancel( Animator animation ) {
            }
        } );

    }

    /**
     * Resets zoom on the displayed front image first, so the front is unzoomed when the user
     * returns. The timing matches showCardFront with the roles reversed.
     */
    protected void showCardBack() {

        resetZoomForImage(true);
        back.setVisibility( VISIBLE );
        ObjectAnimator frontFlip = ObjectAnimator.ofFloat( front, "rotationY", new float[] { 0, -180 } );
        ObjectAnimator frontFadeOut = ObjectAnimator.ofFloat( front, "alpha", new float[] { 1, 0 } );
        frontFadeOut.setDuration( 0 );
        ObjectAnimator backFadeOut = ObjectAnimator.ofFloat( back, "alpha", new float[] { 0, 0 } );
        backFadeOut.setDuration( 0 );
        ObjectAnimator backFlip = ObjectAnimator.ofFloat( back, "rotationY", new float[] { 180, 0 } );
        ObjectAnimator backFadeIn = ObjectAnimator.ofFloat( back, "alpha", new float[] { 0, 1 } );
        backFadeIn.setDuration( 0 );

        frontFlip.setDuration( FLIP_DURATION );
        backFlip.setDuration( FLIP_DURATION );

        backFadeIn.setStartDelay( FLIP_DURATION / 2 );
        frontFadeOut.setStartDelay( FLIP_DURATION / 2 );

        AnimatorSet set = new AnimatorSet();
        set.playTogether( frontFlip, frontFadeOut, backFadeOut, backFlip, backFadeIn );
        set.addListener( new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                front.setVisibility( GONE );
                back.setVisibility( VISIBLE );
            }

            @Override
            public void onAnimationCancel( Animator animation ) {
            }
        } );

        set.start();
    }

    /**
     * Queries the model again in the background and applies the result to the complete button's
     * enabled state.
     */
    public void refreshData() {
        UpdateCheckableTask task = new UpdateCheckableTask();
        task.execute();
    }

    /**
     * setCard must come first because setupImages, the text and the flags all read the card.
     * instantiateViews must run before any view field is touched.
     */
    public void populateForCard( Card card ) {
        setCard( card );
        if ( front == null ) {
            instantiateViews( getContext() );
        }
        setupImages();
        setDescription( card.getCardText() );

        // For a caution card this shows the caution label and sets the description margins to 15,
        // 0, 20 and 10 dp (left, top, right, bottom). The caution text is bolded up to its first
        // colon.
        if ( card.requiresANSICaution() ) {
            this.ansiCautionLabel.setVisibility( View.VISIBLE );
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.description.getLayoutParams();
            params.setMargins( DPToPixels(DESCRIPTION_MARGIN_LEFT), 0, DPToPixels(DESCRIPTION_MARGIN_RIGHT), DPToPixels(DESCRIPTION_MARGIN_BOTTOM)  );

            String ansiInfoFormatted = formattedHTMLTextForANSI( card.getAnsiInfo() );
            ansiText.setText( Html.fromHtml( ansiInfoFormatted ) );

        }

        // Additional info goes on the back face as HTML, and LinkMovementMethod makes its links
        // clickable. The important flag chooses the yellow style, which shows the back header;
        // otherwise the blue information style is used and the header is hidden. Without
        // additional info the page curl is hidden, so the back cannot be opened.
        if ( card.getAdditionalInfo() != null ) {
            this.additionalLabel.setVisibility( View.VISIBLE );
            this.additionInfoFlag.setVisibility( View.VISIBLE );
            this.backDescription.setText( Html.fromHtml( card.getAdditionalInfo() ) );
            this.backDescription.setMovementMethod( new LinkMovementMethod() );

            if ( card.isImportant() ) {
                this.additionInfoFlag.setBackgroundResource( R.drawable.pagecurl_important );
                this.additionalLabel.setBackgroundColor( ContextCompat.getColor( getContext(), R.color.important_yellow ));
                this.additionalLabel.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable( R.drawable.important_icon ), null, null, null );
                this.additionalLabel.setText( R.string.important_upper );
                this.additionalLabel.setTextColor( Color.BLACK );
                this.additionalHeader.setText( R.string.important );

                this.additionalHeader.setVisibility( View.VISIBLE );
            } else {
                this.additionInfoFlag.setBackgroundResource( R.drawable.pagecurl_info );
                this.additionalLabel.setBackgroundColor( ContextCompat.getColor( getContext(), R.color.information_blue ));
                this.additionalLabel.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable( R.drawable.information_icon ), null, null, null );
                this.additionalLabel.setText( R.string.information_upper );
                this.additionalLabel.setTextColor( Color.WHITE );
                this.additionalHeader.setVisibility( View.GONE );
            }

            // The optional back-face image loads off the UI thread, and the header is placed below
            // it with a RelativeLayout rule.
            String additionalImage = card.getAdditionalImage();
            if ( additionalImage != null ) {
                this.additionalImage.setVisibility( VISIBLE );
                AdditionalImageLoadTask imageTask = new AdditionalImageLoadTask();
                imageTask.execute( additionalImage );
                LayoutParams params = (LayoutParams) this.additionalHeader.getLayoutParams();
                params.addRule( RelativeLayout.BELOW, R.id.info_image );
            } else {
                this.additionalImage.setVisibility( GONE );
            }
        } else {
            this.additionInfoFlag.setVisibility( GONE );
        }

        // Decides in the background whether the complete button is enabled for this card.
        UpdateCheckableTask task = new UpdateCheckableTask();
        task.execute();
    }

    /**
     * backTitle is null-checked but title is not, so this needs the layout to have been inflated
     * by populateForCard.
     */
    public void setTitle( CharSequence title ) {
        this.title.setText( title );
        if ( this.backTitle != null ) {
            this.backTitle.setText( title );
        }
    }

    public void setDescription( CharSequence text ) {
        this.description.setText( text );
    }

    public void setImage( Drawable image ) {
        this.image.setImageDrawable( image );
    }

    public void setAlternateImage( Drawable altImage ) {
        this.altImage.setImageDrawable( altImage );
    }

    public void setAdditionalImage( Drawable drawable ) {
        this.additionalImage.setImageDrawable( drawable );
    }

    /**
     * The null check lets this be called before the layout is inflated; such calls are dropped.
     */
    public void setCheckboxChecked( boolean checked ) {
        if ( this.completeButton != null ) {
            this.completeButton.setSelected( checked );
        }
    }

    /**
     * Overrides View.setOnClickListener so the listener goes on the complete button rather than on
     * this layout. Calls made before inflation are dropped.
     */
    public void setOnClickListener( OnClickListener listener ) {
        if ( this.completeButton != null ) {
            this.completeButton.setOnClickListener( listener );
        }
    }

    /**
     * When actionStep differs from totalSteps, the label first shows currentStep with totalSteps,
     * bounces into place, and at rest is refilled with currentStep and actionStep. For example, 3,
     * 5 and 10 show progress_format(3, 10), then progress_format(3, 5). When actionStep equals
     * totalSteps, only the final text is set and nothing animates.
     */
    public void setProgress( final int currentStep, final int actionStep, final int totalSteps ) {
        if ( progressLabel != null ) {
            if ( actionStep != totalSteps ) {
                progressLabel.setText( String.format( getResources().getString( R.string.progress_format ),
                        currentStep, totalSteps ) );

                // The spring has tension 200 and friction 15 and starts half the label's height
                // above its current Y. setEndValue sets it in motion, and each update moves the
                // label by setY.
                Spring s = SpringSystem.create().createSpring();
                s.setSpringConfig( new SpringConfig( 200, 15 ) );
                s.setCurrentValue( progressLabel.getY() - progressLabel.getHeight() / 2 );
                s.setEndValue( progressLabel.getY() );
                s.addListener( new SpringListener() {

                    @Override
                    public void onSpringUpdate( Spring spring ) {
                        float value = (float) spring.getCurrentValue();

                        progressLabel.setY( value );
                    }

                    @Override
                    public void onSpringAtRest( Spring spring ) {
                        progressLabel.setText( String.format( getResources().getString( R.string.progress_format ),
                                currentStep, actionStep ) );
                    }

                    @Override
                    public void onSpringActivate( Spring spring ) {
                    }

                    @Override
                    public void onSpringEndStateChange( Spring spring ) {
                    }
                } );

            } else {
                progressLabel.setText( String.format( getResources().getString( R.string.progress_format ),
                        currentStep, actionStep ) );
            }
        }
    }

    public void setCheckBoxEnabled( boolean enabled ) {
        if ( this.completeButton != null ) {
            this.completeButton.setEnabled( enabled );
        }
    }

    protected Card getCard() {
        return card;
    }

    protected void setCard( Card card ) {
        this.card = card;
    }

    /**
     * Acts only when an image is shown and the card has both a cropped and a markers path. It
     * swaps to the other image and loads it off the UI thread. If the image being hidden is
     * zoomed, the out animation is removed so the switch is instant; the load task puts back a 200
     * ms fade afterward. displayedImage changes at once, before the load finishes.
     */
    private void toggleImage() {
        if ( displayedImage != null && card.getLocationMarkers() != null && card.getCroppedImage() != null ) {
            if ( displayedImage.equals( card.getLocationMarkers() ) ) {
                if ( altImage.isZoomed() ) {
                    imageSwitcher.setOutAnimation( null );
                }
                ImageLoadTask task = new ImageLoadTask();
                task.execute( card.getCroppedImage() );
                displayedImage = card.getCroppedImage();

            } else if ( displayedImage.equals( card.getCroppedImage() ) ) {
                if ( image.isZoomed() ) {
                    imageSwitcher.setOutAnimation( null );
                }
                AlternateImageLoadTask task = new AlternateImageLoadTask();
                task.execute( card.getLocationMarkers() );
                displayedImage = card.getLocationMarkers();
                Analytics.reportEventToAnalytics(CardView.class.getCanonicalName(), "Location Markers");
            }
        }
    }


    /**
     * isPrimary true resets zoom on the image currently displayed; false resets the hidden one.
     * For example, with the markers displayed, true resets altImage and false resets image.
     * Without a markers image only the cropped image exists, so both cases reset it. A null
     * displayedImage or cropped path does nothing.
     */
    public void resetZoomForImage(boolean isPrimary){
        if(displayedImage != null && card.getCroppedImage() != null){
            if(card.getLocationMarkers() != null){
                if ( displayedImage.equals( card.getLocationMarkers() ) ) {
                    //location markers image is the displayed image
                    if(isPrimary){
                        if(altImage.isZoomed()){
                            altImage.resetZoom();
                        }
                    }else{
                        if(image.isZoomed()){
                            image.resetZoom();
                        }
                    }

                }else if ( displayedImage.equals( card.getCroppedImage() ) ) {
                    //cropped image is the displayed image
                    if(isPrimary){
                        if(image.isZoomed()){
                            image.resetZoom();
                        }
                    }else{
                        if(altImage.isZoomed()){
                            altImage.resetZoom();
                        }
                    }
                }
            }else{
                //no location markers image
                if(image.isZoomed()){
                    image.resetZoom();
                }
            }
        }
    }

    /**
     * Reloads the cropped image only when the shown path differs from this card's cropped path, so
     * repopulating the same card skips the load. Both image views get toggle listeners only if the
     * card has a markers image. The indicator shows whenever the markers path is non-empty.
     */
    protected final void setupImages(){
        if ( displayedImage == null || !displayedImage.equals( card.getCroppedImage() ) ) {
            ImageLoadTask task = new ImageLoadTask();
            task.execute( card.getCroppedImage() );
            if ( card.getLocationMarkers() != null ) {
                image.setOnClickListener( new ToggleImageClickListener() );
                altImage.setOnClickListener( new ToggleImageClickListener() );
            }

            displayedImage = card.getCroppedImage();
        }
        alternateImageIndicator.setVisibility( TextUtils.isEmpty( card.getLocationMarkers() ) ? View.GONE
                : View.VISIBLE );
    }

    /**
     * Converts with the application's display metrics rather than this view's own context.
     */
    public int DPToPixels(int dp){
        return DPCalculator.DPToPixels(dp, ManualApplication.getAppContext().getResources()
                .getDisplayMetrics() );
    }

    private class ToggleImageClickListener implements OnClickListener {
        @Override
        public void onClick( View v ) {
            toggleImage();
        }
    }

    /**
     * Runs the model lookup off the UI thread and applies the result in onPostExecute on the UI
     * thread.
     */
    private class UpdateCheckableTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground( Void... params ) {
            return ManualApplication.getModelManager().checkedThroughCard( card.getCardId() );
        }

        @Override
        protected void onPostExecute( Boolean result ) {
            setCheckBoxEnabled( result );
        }
    }

    /**
     * Loads asset params[0] as a Drawable in the background. On the UI thread it shows the image
     * as child 0 and restores a 200 ms fade-out if toggleImage removed it. The subclasses reuse
     * this loading and override only onPostExecute.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground( String... params ) {
            return ManualApplication.getModelManager().loadDrawableFromAssets( ManualApplication.getAppContext(),
                    params[0] );
        }

        @Override
        protected void onPostExecute( Drawable result ) {
            setImage( result );
            imageSwitcher.setDisplayedChild( 0 );
            if ( imageSwitcher.getOutAnimation() == null ) {
                Animation anim = new AlphaAnimation( 1, 0 );
                anim.setDuration( 200 );
                anim.setAnimationListener( new ImageSwitchAnimationListener() );
                imageSwitcher.setOutAnimation( anim );
            }
        }
    }

    /**
     * Same loading as the parent, but the result goes into altImage and the switcher shows child
     * 1.
     */
    private class AlternateImageLoadTask extends ImageLoadTask {
        @Override
        protected void onPostExecute( Drawable result ) {
            setAlternateImage( result );
            imageSwitcher.setDisplayedChild( 1 );
            if ( imageSwitcher.getOutAnimation() == null ) {
                Animation anim = new AlphaAnimation( 1, 0 );
                anim.setDuration( 200 );
                anim.setAnimationListener( new ImageSwitchAnimationListener() );
                imageSwitcher.setOutAnimation( anim );
            }
        }
    }

    /**
     * Only sets the back-face image; it does not touch the switcher.
     */
    private class AdditionalImageLoadTask extends ImageLoadTask {
        @Override
        protected void onPostExecute( Drawable result ) {
            setAdditionalImage( result );
        }
    }

    /**
     * After each switcher fade ends, resets zoom on the image that is now hidden, so it reappears
     * unzoomed.
     */
    protected class ImageSwitchAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart( Animation animation ) {
        }

        @Override
        public void onAnimationRepeat( Animation animation ) {
        }

        @Override
        public void onAnimationEnd( Animation animation ) {
            resetZoomForImage(false);
        }
    }

    /**
     * Drops the bitmaps from all three image views. The null checks allow a call before the layout
     * is inflated.
     */
    public void clearImages(){
        if(additionalImage != null){
            additionalImage.setImageBitmap(null);
        }
        if(image != null){
            image.setImageBitmap(null);
        }
        if(altImage != null){
            altImage.setImageBitmap(null);
        }
    }
    /**
     * Wraps everything up to and including the first colon in bold. For example, "CAUTION: wear
     * gloves" becomes "<b>CAUTION:</b> wear gloves". With no colon, indexOf returns -1, the bold
     * part is empty and the whole text follows it. The argument must not be null.
     */
    public String formattedHTMLTextForANSI(String ansiText){
        String text = ansiText.substring(0, ansiText.indexOf(":") + 1);
        String additionalText = ansiText.substring(ansiText.indexOf(":") + 1 , ansiText.length());

        // bold the text up to and including the first colon
        String htmlText = "<b>" + text + "</b>" + additionalText;

        return htmlText;

    }

    /**
     * Builds a screen-coordinate rectangle from getLocationOnScreen and the measured size, but
     * only for the displayed image and only while it is zoomed. Otherwise the rectangle stays
     * empty, contains no point, and the method returns false. The event coordinates are truncated
     * to int before the test.
     */
    public boolean touchOnZoomedImage(MotionEvent event) {

        int[] location = new int[2];
        Rect rect = new Rect( );

        if(displayedImage != null){
            if ( displayedImage.equals( card.getCroppedImage() ) ) {
                if(image != null && image.isZoomed()){
                    image.getLocationOnScreen(location);
                    rect = new Rect(location[0], location[1], location[0] + image.getMeasuredWidth(), location[1] + image.getMeasuredHeight());
                }
            }else if ( displayedImage.equals( card.getLocationMarkers() ) ) {
                if(altImage != null && altImage.isZoomed()){
                    altImage.getLocationOnScreen(location);
                    rect = new Rect(location[0], location[1], location[0] + altImage.getMeasuredWidth(), location [1] + altImage.getMeasuredHeight());
                }
            }
        }

        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
