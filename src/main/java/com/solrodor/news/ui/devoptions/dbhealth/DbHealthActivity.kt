/*
 * Shows database health as a list of rows and lets the user refresh them, run a cleanup job and
 * reload, or email the rows currently shown. Refresh and cleanup clicks each flow through
 * switchMapSingle into showRefreshResult, which treats an empty list as a failed attempt and
 * otherwise replaces the adapter's items. Loads are composed with a SingleTransformer taken from
 * the SchedulerProvider on the event bus. cleanDbJob is lateinit and has to be assigned before the
 * cleanup button is used.
 */
package com.solrodor.news.ui.devoptions.dbhealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cleandb.DbCleanupJob
import com.coventry.telegraph.R
import com.solrodor.news.utils.ToolbarUtils
import common.RxDisposables
import common.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import logging.Logger
import viewclicks.ViewClicks

class DbHealthActivity : DbHealthBaseActivity() {

    private val toolbar: Toolbar by lazy { findViewById(R.id.activity_db_health_toolbar) as Toolbar }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.activity_db_health_recycler_view) as RecyclerView }
    private val refreshButton: Button by lazy { findViewById(R.id.activity_db_health_refresh) as Button }
    private val cleanDbButton: Button by lazy { findViewById(R.id.activity_db_health_clean_db) as Button }
    private val shareButton: Button by lazy { findViewById(R.id.activity_db_health_share) as Button }
    private val adapter: DbHealthAdapter by lazy { DbHealthAdapter() }
    /**
     * Scoped to this activity's viewModelStore, so the same view model is handed back after a
     * configuration change.
     */
    private val viewModel: DbHealthViewModel by ViewModelLazy(DbHealthViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory })
    /**
     * If still unassigned on a clean click, the access throws inside Completable.fromAction, the
     * error is printed, and the user just sees "Did not refresh."
     */
    lateinit var cleanDbJob: DbCleanupJob

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DbHealthActivity::class.java))
        }
    }

    /**
     * Items are replaced wholesale by showRefreshResult and also read back by the share action, so
     * they always equal what is on screen.
     */
    class DbHealthAdapter : RecyclerView.Adapter<DbHealthActivity.RowHolder>() {
        var items: List<DbHealthViewModel.Row> = emptyList()

        override fun onBindViewHolder(holder: DbHealthActivity.RowHolder, position: Int) = holder.bind(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DbHealthActivity.RowHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.activity_db_health_row, parent, false)
            return DbHealthActivity.RowHolder(view)
        }

        override fun getItemCount(): Int = items.size
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView by lazy { itemView.findViewById(R.id.activity_db_health_row_title) as TextView }
        private val valueView: TextView by lazy { itemView.findViewById(R.id.activity_db_health_row_value) as TextView }

        /**
         * A null value marks a header row: value hidden (INVISIBLE keeps its space), larger title
         * style and normal top margin; otherwise body style and small margin. Both branches set
         * every property because holders are recycled, and a header's styling would otherwise
         * carry over to a value row.
         */
        fun bind(row: DbHealthViewModel.Row) {
            titleView.text = row.title

            if (row.value == null) {
                valueView.visibility = View.INVISIBLE
                TextViewCompat.setTextAppearance(titleView, androidx.appcompat.R.style.TextAppearance_AppCompat_Title)
                (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_normal)
            } else {
                valueView.visibility = View.VISIBLE
                valueView.text = row.value
                TextViewCompat.setTextAppearance(titleView, androidx.appcompat.R.style.TextAppearance_AppCompat_Body2)
                (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
            }
        }
    }

    /**
     * Sends the rows currently displayed, not a fresh load; before the first successful refresh
     * this is the empty list.
     */
    private fun onShareClicked(ignored: Unit) {
        viewModel.emailReport(this, adapter.items)
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    private fun singleTransformer(): SingleTransformer<List<DbHealthViewModel.Row>, List<DbHealthViewModel.Row>> =
        eventBus.get(SchedulerProvider::class.java).singleTransformer()

    private fun setupToolbar() {
        ToolbarUtils.applyToolbarStyle(toolbar, this, "DB Health")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)
    }

    // Emits once up front so the status loads without a click, then on every refresh click.
    private fun createRefreshObservable(): Observable<Any> {
        // The emitted value is only a trigger; refreshHealth ignores it, so any object works here.
        return Observable.merge(Observable.just(RxDisposables), ViewClicks.clicks(refreshButton))
    }

    /**
     * Under switchMapSingle, a new trigger drops the pending load, so only the latest click's rows
     * are shown.
     */
    private fun refreshHealth(ignored: Any): SingleSource<List<DbHealthViewModel.Row>> {
        return viewModel.loadRows().compose(singleTransformer())
    }

    /**
     * An empty list covers both a failed cleanup and a load that returned no rows; either way the
     * old rows stay on screen.
     */
    private fun showRefreshResult(rows: List<DbHealthViewModel.Row>) {
        if (rows.isEmpty()) {
            Toast.makeText(this, "Did not refresh.", Toast.LENGTH_SHORT).show()
            return
        }
        adapter.items = rows
        adapter.notifyDataSetChanged()
        Toast.makeText(this, "Refreshed...", Toast.LENGTH_SHORT).show()
    }

    private fun bindRefresh() {
        addDisposable(createRefreshObservable().switchMapSingle(this::refreshHealth)
            .subscribe(this::showRefreshResult, Logger::error))
    }

    /**
     * Trace: the job throws, the stack trace is printed, false becomes an empty list and "Did not
     * refresh." shows; the job completes, true leads to loadRows and the list is replaced.
     */
    private fun onCleanDbClicked(ignored: Unit): SingleSource<List<DbHealthViewModel.Row>> {
        return Completable.fromAction { runCleanDbJob() }
            .doOnError(printError())
            .toSingleDefault(true)
            .onErrorResumeNext(Single.just(false))
            .flatMap(this::loadHealthIfCleaned)
            .compose(singleTransformer())
    }

    private fun printError() = { e: Throwable -> e.printStackTrace() }

    private fun runCleanDbJob() = cleanDbJob.run(true)

    /**
     * Unlike refresh there is no initial emission, so cleanup only runs on a click; a second click
     * while one is pending drops the first chain's result.
     */
    private fun bindCleanDb() {
        addDisposable(ViewClicks.clicks(cleanDbButton)
            .switchMapSingle(this::onCleanDbClicked)
            .subscribe(this::showRefreshResult, Logger::error))
    }

    private fun loadHealthIfCleaned(cleaned: Boolean): SingleSource<List<DbHealthViewModel.Row>> {
        return if (cleaned) viewModel.loadRows() else Single.just(emptyList())
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun bindShare() {
        addDisposable(ViewClicks.clicks(shareButton)
            .subscribe(this::onShareClicked))
    }

    /**
     * bindRefresh fires its initial load immediately, so the recycler view gets its adapter first;
     * the click bindings then share the same adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_health)
        setupToolbar()
        setupRecyclerView()
        bindRefresh()
        bindCleanDb()
        bindShare()
    }
}
