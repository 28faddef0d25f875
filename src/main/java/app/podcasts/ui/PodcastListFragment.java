/*
 * Shows a two-column grid of podcasts for the topic passed in the arguments and renders the states
 * pushed by PodcastListPresenter. onViewCreated binds the views, installs the adapter, builds the
 * presenter from PodcastsConfigHolder and calls subscribe2. onStart and onStop start and stop the
 * presenter's observing, and onDestroyView unsubscribes it. The presenter reads swipe-to-refresh
 * gestures through countEvents and adapter actions through playbackStates, and sends each
 * ViewState to showState, which picks one renderer.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsConfigHolder;
import app.podcasts.model.PodcastItem;
import app.podcasts.repository.PodcastsRepository;

import com.jaltevio.sharedui.view.GeneralErrorView;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.List;

import podcasts.R;

import common.CollectionUtils;
import common.SchedulerProvider;

import ui.viewholder.PodcastAdapter;

import topic.state.TopicSelectionListener;

import app.ui.SnackBarHost;
import timber.log.Timber;

public class PodcastListFragment extends Fragment implements PodcastView {

	private static final String ARGS_TOPIC_KEY = "args_topic_key";
	private RecyclerView recyclerView;
	private com.jaltevio.sharedui.view.GeneralErrorView errorView;
	private PodcastAdapter adapter;
	private PodcastListPresenter presenter;
	private SwipeRefreshLayout swipeRefresh;

	private void bindViews(View v) {
		this.recyclerView = v.findViewById(R.id.podcasts_list_recycler_view);
		this.errorView = v.findViewById(R.id.podcasts_list_error_view);
		this.swipeRefresh = v.findViewById(R.id.podcasts_list_swipe_to_refresh_layout);
	}

	/**
	 * Requires creation through newInstance; without arguments, getArguments returns null and this
	 * call throws NullPointerException.
	 */
	private String getTopic() {
		return getArguments().getString(ARGS_TOPIC_KEY);
	}

	/**
	 * The emitted 0 carries no data; subscribers react only to the event itself.
	 */
	private static void emitRefresh(final ObservableEmitter<Integer> tObservableEmitter) {
		tObservableEmitter.onNext(0);
	}

	private void clearRefreshListener() throws Exception {
		swipeRefresh.setOnRefreshListener(null);
	}

	@SuppressWarnings("ConstantConditions")
	private void subscribeRefresh(final ObservableEmitter<Integer> tObservableEmitter) throws Exception {
		swipeRefresh.setOnRefreshListener(() -> emitRefresh(tObservableEmitter));
		tObservableEmitter.setCancellable(this::clearRefreshListener);
	}

	private void onUpdateConfirmed(DialogInterface dialogInterface, int i) {
		openSubscription();
	}

	private static void cancelDialog(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}

	/**
	 * The topic is stored in the arguments bundle so that it survives recreation of the fragment
	 * by the framework.
	 */
	public static PodcastListFragment newInstance(String topic) {
		Bundle bundle = new Bundle();
		bundle.putString(ARGS_TOPIC_KEY, topic);
		PodcastListFragment fragment = new PodcastListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Nothing is attached until subscription; each subscriber installs its own listener through
	 * subscribeRefresh.
	 */
	private Observable<Integer> createRefreshEvents() {
		return Observable.create(this::subscribeRefresh);
	}

	private void openSubscription() {
		PodcastsConfigHolder.getPodcastsConfig().getOpenPlayStore().invoke(getContext());
	}

	/**
	 * Must run before the presenter is built, because subscribe2 reads playbackStates from this
	 * adapter.
	 */
	private void setUpList(View view) {
		adapter = new PodcastAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
	}

	private void showEmpty() {
		setRefreshState(false);
		errorView.showError(0);
		recyclerView.setVisibility(View.GONE);
	}

	private void showError(@NonNull Throwable error) {
		setRefreshState(false);
		errorView.showError(1);
		recyclerView.setVisibility(View.GONE);
	}

	/**
	 * Keeps the list visible while the spinner runs, unlike the empty and error states, which hide
	 * it.
	 */
	private void showLoading() {
		setRefreshState(true);
		errorView.showError(-1);
		recyclerView.setVisibility(View.VISIBLE);
	}

	private void setRefreshState(boolean refreshing) {
		swipeRefresh.setRefreshing(refreshing);
	}

	/**
	 * Casts the host activity to MediaPlayerController, so a host without that interface throws
	 * ClassCastException.
	 */
	private void handleAction() {
		getPlayer().onDataChanged();
	}

	private void showPaymentRequired() {
		Toast.makeText(getActivity(), "PAYMENT IS REQUIRED", Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces the whole item list and redraws every row with notifyDataSetChanged.
	 */
	private void showItems(@NonNull List<PodcastItem> podcasts) {
		setRefreshState(false);
		errorView.showError(-1);
		recyclerView.setVisibility(View.VISIBLE);
		PodcastAdapter adapter = (PodcastAdapter) recyclerView.getAdapter();
		adapter.setItems(podcasts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The host must implement SnackBarHost.SnackBarContainer. A detached fragment gets null here,
	 * and the message is dropped.
	 */
	private void showMessage(String errorMsg) {
		SnackBarHost.SnackBarContainer activity = (SnackBarHost.SnackBarContainer) getActivity();
		if(activity==null) return;
		activity.showSnackBar(errorMsg);
	}

	/**
	 * Confirming opens the Play Store through the config's openPlayStore action; the negative
	 * button only cancels the dialog.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.podcast_update_app_dialog_title)
				.setPositiveButton(R.string.podcast_update_app_dialog_positive_btn,
						(dialogInterface, i) -> onUpdateConfirmed(dialogInterface, i))
				.setNegativeButton(R.string.podcast_update_app_dialog_negative_btn,
						(dialogInterface, i) -> cancelDialog(dialogInterface, i))
				.create()
				.show();
	}

	@Override
	public Observable<DeepLinkHandler> playbackStates() {
		return this.adapter.getPlaybackStates();
	}

	public Activity getHostActivity() {
		return super.getActivity();
	}

	@Override
	public MediaPlayerController getPlayer() {
		return (MediaPlayerController) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.podcasts_list_fragment_layout, container, false);
	}

	/**
	 * Disposes the subscriptions started by subscribe2 in onViewCreated.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.unsubscribe();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.presenter.startObserving();
	}

	/**
	 * Stops observing before super.onStop, mirroring onStart, which starts observing after
	 * super.onStart.
	 */
	@Override
	public void onStop() {
		this.presenter.stopObserving();
		super.onStop();
	}

	/**
	 * Order matters here. The views must be bound and the adapter set before the presenter's
	 * constructor and subscribe2 read the view, the activity and playbackStates. A new presenter
	 * is built each time the view is created.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		bindViews(view);

		setUpList(view);

		final PodcastsConfig podcastsConfig = PodcastsConfigHolder.getPodcastsConfig();
		final SchedulerProvider schedulerProvider = podcastsConfig.getSchedulerProvider();
		final PodcastsRepository podcastsRepository = podcastsConfig.getPodcastsRepository();
		final ViewModelMapper viewModelMapper = podcastsConfig.getViewModelMapper();
		final TopicSelectionListener updateManagerWrapper = podcastsConfig.getUpdateManagerWrapper();

		this.presenter = new PodcastListPresenter(
				this,
				getTopic(),
				podcastsRepository,
				viewModelMapper,
				updateManagerWrapper,
				schedulerProvider.mainThreadScheduler(),
				schedulerProvider.ioScheduler()
		);
		this.presenter.subscribe2();
	}

	@Override
	public Observable<Integer> countEvents() {
		return createRefreshEvents();
	}

	@Override
	public void showState(PodcastView.ViewState state) {
		Activity activity = getActivity();
		if (activity==null || activity.isFinishing()) return;

		Timber.d("Render: %s", state);

		if (state.isLoading) {
			showLoading();
		} else if (state.isPaymentRequired) {
			showPaymentRequired();
		} else if (state.isRefreshed) {
			showUpdateDialog();
		} else if (state.error != null) {
			showError(state.error);
		} else if (state.snackBarError != null) {
			showMessage(state.snackBarError);
		} else if (state.isComplete) {
			handleAction();
		} else if (CollectionUtils.isEmpty(state.podcasts)) {
			showEmpty();
		} else {
			showItems(state.podcasts);
		}
	}
}
