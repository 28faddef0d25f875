/*
 * Splash screen. On start it tints the background and fades in the logo while it waits for the
 * status-bar inset and the view model's setup flow, whose completion is held back one extra
 * second. On success the logo springs to half size and moves up to the toolbar position, and when
 * that spring ends the main screen opens and the splash finishes. On failure an error view is
 * shown. Each refresh press emits a new signal that reruns setup through flatMap. Setup errors are
 * turned into Outcomes, so the chain survives retries.
 */
package com.solrodor.news.ui.splash;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.utils.AnimationUtils;
import com.solrodor.news.utils.SplashViewModelFactory;
import com.jaltevio.sharedui.view.GeneralErrorView;
import common.RxDisposables;
import common.SchedulerProvider;
import common.ViewContextKt;
import insets.StatusBarInsets;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class SplashActivity extends SplashActivityBase {
	/**
	 * Both durations are one second; the background color animation runs for their sum, 2000 ms.
	 */
	private static final long logoFadeDuration = TimeUnit.SECONDS.toMillis(1);
	private static final long timeoutDuration = TimeUnit.SECONDS.toMillis(1);
	private SplashViewModel viewModel;
	@BindView(R.id.activity_main_content_FrameLayout) FrameLayout mainFrameLayout;
	@BindView(R.id.general_error_view) GeneralErrorView errorView;
	@BindView(R.id.fragment_splash_logo_ImageView) ImageView splashLogo;

	/**
	 * Both values are set before start(), so they apply for the whole run of that spring.
	 */
	private void configureSpring(SpringAnimation animation, float dampingRatio, float stiffness) {
		SpringForce springForce = animation.getSpring();
		springForce.setDampingRatio(dampingRatio);
		springForce.setStiffness(stiffness);
	}

	/**
	 * The logo is hidden so only the error view is visible.
	 */
	private void showError() {
		errorView.showError(1);
		splashLogo.setVisibility(View.GONE);
	}

	private void runSplashAnimations() {
		startSpringAnimations();
	}

	/**
	 * All three springs use damping 0.75 and stiffness 200. Scale X and Y target 0.5, and
	 * translation targets the computed offset. Navigation waits only on the translation spring's
	 * end, whether or not it was cancelled.
	 */
	private void startSpringAnimations() {
		SpringAnimation moveAnimation = new SpringAnimation(splashLogo, DynamicAnimation.SCALE_Y, 0.5f);
		SpringAnimation scaleXAnimation = new SpringAnimation(splashLogo, DynamicAnimation.SCALE_X, 0.5f);
		SpringAnimation offsetAnimation = new SpringAnimation(splashLogo, DynamicAnimation.TRANSLATION_Y, computeLogoOffset());

		configureSpring(offsetAnimation, 0.75f, 200f);
		configureSpring(moveAnimation, 0.75f, 200f);
		configureSpring(scaleXAnimation, 0.75f, 200f);

		offsetAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
			@Override
			public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
				// The listener removes itself, so it runs at most once.
				offsetAnimation.removeEndListener(this);
				navigateToMain();
			}
		});

		moveAnimation.start();
		scaleXAnimation.start();
		offsetAnimation.start();
	}

	/**
	 * The SchedulerProvider is looked up through the base class's getEventBus(), and its
	 * observable transformer is applied to the chain.
	 */
	private <T> ObservableTransformer<T, T> createStateTransformer() {
		return getEventBus().get(SchedulerProvider.class).observableTransformer();
	}

	/**
	 * Completes once a top inset has been observed and drops the value.
	 */
	private Completable rootViewObservable() {
		return StatusBarInsets.observeTopInset(mainFrameLayout.getRootView()).ignoreElement();
	}

	/**
	 * The ArgbEvaluator blends from textColorSecondary to colorBackground over 2000 ms, and each
	 * frame is applied through onAnimationUpdate.
	 */
	private void animateBackgroundColor() {
		int startColor = ContextCompat.getColor( this, R.color.textColorSecondary );
		int endColor = ContextCompat.getColor( this, R.color.colorBackground );
		ValueAnimator animator = ValueAnimator.ofObject( new ArgbEvaluator(), startColor, endColor );
		animator.setDuration(logoFadeDuration + timeoutDuration);
		animator.addUpdateListener(this::onAnimationUpdate);
		animator.start();
	}

	/**
	 * Alpha is reset to 0 first, so the fade always starts from invisible.
	 */
	private void fadeInLogo() {
		splashLogo.setAlpha( 0f );
		splashLogo.animate().setDuration( logoFadeDuration )
				.setInterpolator( AnimationUtils.decelerateInterpolator() )
				.alpha( 1f );
	}

	/**
	 * Example: logo 40, toolbar 56, inset 24, display 1920 gives fixed offset (56-40)/2 = 8 and a
	 * TranslationY of 20+24+8-960 = -908. The halving uses integer division, so an odd difference
	 * of 17 gives 8. blockingGet waits on the calling thread until an inset arrives.
	 */
	private float computeLogoOffset() {
		int logoToolbarHeight = getResources().getDimensionPixelSize( R.dimen.toolbar_logo_height );
		int fixedToolbarOffset = ( ViewContextKt.getToolbarHeight( getResources(), getTheme() ) - logoToolbarHeight ) / 2;
		int topInset = StatusBarInsets.observeTopInset(mainFrameLayout.getRootView()).blockingGet();

		return logoToolbarHeight / 2.0f + topInset + fixedToolbarOffset - getDisplayHeight() / 2.0f;
	}

	private Observable<Object> createErrorEmitter() {
		return Observable.create(this::subscribeRefresh);
	}

	/**
	 * Pixel height from the default display's getSize.
	 */
	private int getDisplayHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	/**
	 * One initial signal, so setup runs once at subscription without waiting for a refresh press.
	 */
	private Observable<Object> createUnitObservable() {
		return Observable.just(RxDisposables.SIGNAL);
	}

	private Observable<Object> createInitObservable() {
		return Observable.mergeArray(createUnitObservable(), createErrorEmitter());
	}

	private void onAnimationUpdate( ValueAnimator animation ) {
		setBackgroundTint((Integer) animation.getAnimatedValue());
	}

	/**
	 * The isDisposed check stops a tap after unsubscription from emitting.
	 */
	private static void emitRefresh(ObservableEmitter emitter) {
		if (!emitter.isDisposed()) {
			emitter.onNext(RxDisposables.SIGNAL);
		}
	}

	/**
	 * On dispose the listener is removed from the error view, so it no longer holds the emitter;
	 * MainThreadDisposable runs onDispose on the main thread.
	 */
	private void subscribeRefresh(ObservableEmitter emitter) throws Exception {
		GeneralErrorView.OnRefreshListener listener = () -> emitRefresh(emitter);
		emitter.setDisposable(new io.reactivex.android.MainThreadDisposable() {
			@Override protected void onDispose() {
				errorView.setOnRefreshListener(null);
			}
		});
		errorView.setOnRefreshListener(listener);
	}

	private static void logIntent( Object o ) throws Exception {
		Timber.d("onIntent %s", o);
	}

	/**
	 * mergeArray runs the inset wait and the setup at the same time, and success is emitted only
	 * after both complete. delay holds back only the setup's completion: a setup finishing at 300
	 * ms yields success at 1300 ms at the earliest. Errors become Outcome.ofError, so the outer
	 * stream continues and a refresh can retry.
	 */
	private ObservableSource<Outcome> loadSplashData(Object o) throws Exception {
		return Completable.mergeArray(
				rootViewObservable(),
				viewModel.setupFlow().delay(timeoutDuration, TimeUnit.MILLISECONDS)
		).andThen(Observable.just(Outcome.ofSuccess()))
				.onErrorReturn(Outcome::ofError);
	}

	/**
	 * The outer chain is subscribed only once, so the entry animations start once and not on every
	 * retry.
	 */
	private void onSubscribeStart(final io.reactivex.disposables.Disposable disposable) throws Exception {
		startEntryAnimations();
	}

	/**
	 * Opens the main screen with a fade and closes the splash, unless the activity is already going away.
	 */
	private void navigateToMain() {
		// Stops a spring end that fires after the activity is finishing or destroyed from starting
		// the main screen.
		if (!isFinishing() && !isDestroyed()) {
			Intent intent = new Intent(this, MainMirrorActivity.class);
			// The default window animation is turned off, and overridePendingTransition then asks
			// for a fade in and out.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	}

	/**
	 * An error prints its stack trace and shows the error view. A later successful retry runs the
	 * spring animations.
	 */
	private void onResult(Outcome result) {
		if (result.error != null) {
			result.error.printStackTrace();
			showError();
		} else {
			runSplashAnimations();
		}
	}

	private void startEntryAnimations() {
		animateBackgroundColor();
		fadeInLogo();
	}

	private void setBackgroundTint( int tint ) {
		mainFrameLayout.setBackgroundColor( tint );
	}

	@Override
	@SuppressLint( "CheckResult" )
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_splash );
		ButterKnife.bind(this);

		// The ViewModel comes from the shared SplashViewModelFactory instance, not the default
		// factory that the base class overrides.
		viewModel = new ViewModelProvider(this, SplashViewModelFactory.Companion.getInstance(getApplicationContext())).get(SplashViewModel.class);

		// The error consumer rethrows whatever reaches it; setup failures never do, because
		// loadSplashData converts them into Outcomes.
		addDisposable(
			createInitObservable()
					.doOnNext(SplashActivity::logIntent)
					.flatMap(this::loadSplashData)
					.compose(createStateTransformer())
					.doOnSubscribe(this::onSubscribeStart)
					.subscribe(this::onResult, io.reactivex.exceptions.Exceptions::propagate)
		);
	}

	/**
	 * Result of the splash setup; the error is null on success.
	 */
	private static class Outcome {

		/**
		 * Null means success; onResult branches on this field alone.
		 */
		final Throwable error;

		private Outcome(Throwable error) {
			this.error = error;
		}

		static Outcome ofError(Throwable error) {
			return new Outcome(error);
		}

		static Outcome ofSuccess() {
			return new Outcome(null);
		}
	}

}
