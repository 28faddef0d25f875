/*
 * A full-size overlay that shows one of four states chosen by an int code: -1 hidden, 0 loading
 * with a spinner, 1 no connection, 2 unknown error, the last two with a refresh button. showError
 * stores the code, and updateView inflates the layout if none is held and then calls one show
 * method. Hiding drops and removes the inflated layout, so the next visible state inflates it
 * afresh. A refresh tap switches to loading and then calls the registered listener.
 */
package com.jaltevio.sharedui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

public class GeneralErrorView extends FrameLayout {

    /**
     * Root of the inflated layout; null while hidden, which tells updateView to inflate again.
     */
    private ViewGroup container;
    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private Button refreshButton;
    private CircularProgressIndicator progressIndicator;

    /**
     * Current state code, starting at -1 (hidden); codes other than -1, 0, 1 and 2 make updateView
     * throw.
     */
    private int errorType = -1;
    private OnRefreshListener refreshListener;

    public GeneralErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void inflateViews() {
        // Inflated with attachToRoot false so the root can be added below with explicit
        // MATCH_PARENT params; the layout variant comes from getLayout, so orientation is read
        // only when inflating.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayout(), this, false);

        imageView = container.findViewById(Ids.general_error_image);
        titleView = container.findViewById(Ids.general_error_title);
        descriptionView = container.findViewById(Ids.general_error_description);
        refreshButton = container.findViewById(Ids.button_refresh);
        progressIndicator = container.findViewById(Ids.cpiGeneralError);

        refreshButton.setOnClickListener(this::onRefreshClicked);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs with errorType -1, so the view starts hidden: updateView inflates the layout and
        // hideView removes it again straight away.
        showError(errorType);
    }

    private void onRefreshClicked(View v) {
        // Switch to the loading state before asking for a refresh
        showError(0);
        // The listener is optional; without one the view stays in the loading state until
        // showError is called again.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void hideView() {
        setVisibility(GONE);
        if (container != null) {
            container.setVisibility(GONE);
            // Clearing the reference makes the next updateView re-inflate for the orientation
            // current then, e.g. hidden in portrait and shown again in landscape gives the
            // horizontal layout.
            container = null;
        }
        removeAllViews();
    }

    private void showLoading() {
        setVisibility(VISIBLE);
        imageView.setImageResource(Drawables.ic_general_error_loading);
        imageView.setContentDescription(getResources().getString(Strings.loading_articles_content_desc));
        titleView.setText(Strings.loading_articles_top_text);
        descriptionView.setText(Strings.loading_articles_bottom_text);

        refreshButton.setVisibility(GONE);

        // The spinner appears only in this state; the two error states hide it and show the
        // refresh button instead.
        progressIndicator.show();
    }

    private int getLayout() {
        // Landscape picks the horizontal layout; every other orientation, including undefined,
        // gets the vertical one.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? Layouts.general_error_view_horizontal : Layouts.general_error_view_vertical;
    }

    private void showNoConnection() {
        setVisibility(VISIBLE);
        imageView.setImageResource(Drawables.ic_general_error_no_connection);
        imageView.setContentDescription(getResources().getString(Strings.error_no_connection_content_desc));
        titleView.setText(Strings.error_no_connection_lead_text);
        descriptionView.setText(Strings.error_no_connection_info_text);

        refreshButton.setVisibility(VISIBLE);

        progressIndicator.hide();
    }

    private void updateView() {
        // removeAllViews clears any leftover child first, so the new root is not added beside an
        // old one.
        if (container == null) {
            removeAllViews();
            inflateViews();
        }
        // Trace: showError(2) with no container inflates the layout, then showUnknownError sets
        // the error texts, shows refresh and hides the spinner.
        switch (errorType) {
            case -1:hideView();break;
            case 0: showLoading();break;
            case 1: showNoConnection();break;
            case 2: showUnknownError();break;
            default:
                // Any other code ends here; setErrorType has already stored it before this check
                // runs.
                throw new IllegalArgumentException("Unknown error: " + errorType);
        }
    }

    private void showUnknownError() {
        setVisibility(VISIBLE);
        imageView.setImageResource(Drawables.ic_general_error_no_connection);
        imageView.setContentDescription(getResources().getString(Strings.error_unknown_content_desc));
        titleView.setText(Strings.error_unknown_title);
        descriptionView.setText(Strings.error_unknown_description);

        refreshButton.setVisibility(VISIBLE);
        refreshButton.setOnClickListener(this::onRefreshClicked);

        progressIndicator.hide();
    }

    private void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public boolean hasError() {
        // Counts every visible state as an error, including loading (0); only the hidden code -1
        // gives false.
        return errorType != -1;
    }

    /**
     * Single entry point for state changes; it inflates and changes views directly, so it must run
     * on the thread that owns the view.
     */
    public void showError(int errorType) {
        setErrorType(errorType);
        updateView();
    }

    /**
     * Replaces any earlier listener; with null, a refresh tap still switches to loading but calls
     * nothing.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
