/*
 * Provides a custom title bar: it inflates the action_bar layout and forwards done, search and
 * menu clicks to an optional delegate. Callers show or hide each control and set the title.
 * setWelcomeMode and setStanderdMode restyle the bar and record the mode in inWelcomeMode.
 * setMenuButtonDown and setMenuButtonUp read that flag to pick the pressed and released menu
 * colours, so the mode should be set before those calls. With no delegate set, clicks do nothing.
 */
package com.wellatec.gospray.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.utils.IndustryUtility;

public class FalseActionBar extends RelativeLayout {

    private Button doneButton;
    private Button menuButton;
    private ImageView searchButton;
    private FalseActionBarDelegate delegate;
    private TextView title;
    /**
     * Starts false and is changed only by the two mode setters. It selects which palette the menu
     * press methods use.
     */
    private boolean inWelcomeMode = false;

    /**
     * Root bar view whose background the mode setters replace.
     */
    private View actionBar;

    /**
     * Kept for ContextCompat.getColor in setMenuButtonDown.
     */
    private Context context;

    public FalseActionBar(Context context) {
        super(context);
        this.context = context;
        initializeView(context);
    }

    public FalseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeView(context);
    }

    public FalseActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initializeView(context);
    }

    private void initializeView(Context context) {
        // Must run before every findViewById below, which search the layout it attaches to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.action_bar, this);

        // Loaded from assets on every construction and applied only to the menu button.
        Typeface mjdFont = Typeface.createFromAsset(context.getAssets(), "fonts/mjd_icons.ttf");

        actionBar = findViewById(R.id.false_action_bar);

        title = (TextView) findViewById(R.id.title);

        doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate may be unset, in which case the tap is ignored.
                if(delegate != null) {
                    delegate.handleDoneBtnClicked();
                }
            }
        });

        searchButton = (ImageView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null) {
                    delegate.handleSearchClicked();
                }
            }
        });

        menuButton = (Button) findViewById(R.id.menu_button);
        menuButton.setTypeface(mjdFont);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null) {
                    delegate.handleMenuClicked();
                }
            }
        });
    }

    public void showDoneOption() {
        doneButton.setVisibility(View.VISIBLE);
    }

    public void hideDoneOption() {
        doneButton.setVisibility(View.GONE);
    }

    public void showSearchIcon() {
        searchButton.setVisibility(View.VISIBLE);
    }

    public void hideSearchIcon() {
        searchButton.setVisibility(View.GONE);
    }

    public void showMenuOption() {
        menuButton.setVisibility(View.VISIBLE);
    }

    public void hideMenuOption() {
        menuButton.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence textToSet) {
        title.setText(textToSet);
    }

    public void setDelegate(FalseActionBarDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The pressed colour depends on the mode: the green colour resource in welcome mode, otherwise
     * the industry yellow.
     */
    public void setMenuButtonDown() {
        if (inWelcomeMode) {
            menuButton.setTextColor(ContextCompat.getColor(context, R.color.john_wellatec_green));
        }
        else {
            menuButton.setTextColor(IndustryUtility.getYellowColor());
        }
    }

    /**
     * The released colour mirrors the mode setters: white in welcome mode, otherwise the industry
     * menu-up colour, matching what setWelcomeMode and setStanderdMode apply.
     */
    public void setMenuButtonUp() {
        if (inWelcomeMode) {
            menuButton.setTextColor(Color.WHITE);
        }
        else {
            menuButton.setTextColor(IndustryUtility.getColorForMenuUp());
        }
    }

    /**
     * The background turns fully transparent and the title is left-aligned. Setting the flag last
     * means later press and release calls use the white palette.
     */
    public void setWelcomeMode() {
        // fully transparent white
        actionBar.setBackgroundColor(0x00FFFFFF);
        title.setTextAppearance(getContext(), R.style.WelcomeActionBarTitleStyle);
        menuButton.setTextColor(Color.WHITE);
        title.setGravity(Gravity.LEFT);
        inWelcomeMode = true;
    }

    /**
     * Restores the industry bar colour, the centered title style and the released menu colour, and
     * clears the welcome flag.
     */
    public void setStanderdMode() {
        title.setTextAppearance(getContext(), R.style.CF_ActionBarTitleStyle);
        actionBar.setBackgroundColor(IndustryUtility.getActionBarColor());
        menuButton.setTextColor(IndustryUtility.getColorForMenuUp());
        title.setGravity(Gravity.CENTER);
        inWelcomeMode = false;
    }

    /**
     * Returns the button's left edge in pixels relative to its parent. It is meaningful only after
     * layout; before layout it is 0.
     */
    public float getMenuButtonLeft() {
        return menuButton.getLeft();
    }

    /**
     * Receives taps from the three bar buttons. The click listeners call these on the UI thread.
     */
    public interface FalseActionBarDelegate {
        void handleMenuClicked();

        void handleDoneBtnClicked();

        void handleSearchClicked();
    }

}
