/*
 * A ViewPager2 shows one page per title/message pair through PageAdapter, and one page-change
 * callback keeps the button's label in step with the position. Both the skip view and the button
 * end in finish(): skip does so at once, the button only on the last page, and otherwise the
 * button advances one page.
 */
package com.jaltevio.tutorial.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.coventry.telegraph.R;

/**
 * The new-user tutorial: one page for each part of the main screen, swiped or stepped through
 * with the button. The last page's button closes the tutorial. MainMirrorActivity opens it once,
 * when R.bool.user_tutorial_enabled is set and AppPreferences has not recorded it as shown.
 */
public class TutorialActivity extends TutorialActivityBase {

    private ViewPager2 pager;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Titles and messages are paired by index; a page needs both.
        String[] titles = getResources().getStringArray(R.array.tutorial_page_titles);
        String[] messages = getResources().getStringArray(R.array.tutorial_page_messages);

        pager = findViewById(R.id.tutorial_pager);
        nextButton = findViewById(R.id.tutorial_next_button);
        View skipButton = findViewById(R.id.tutorial_skip_button);

        pager.setAdapter(new PageAdapter(titles, messages));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateButton(position);
            }
        });
        // Sets the label for the starting page now, instead of waiting for a first page-change
        // event.
        updateButton(pager.getCurrentItem());

        nextButton.setOnClickListener(view -> onNextClicked());
        skipButton.setOnClickListener(view -> finish());
    }

    private boolean isLastPage(int position) {
        // With 4 pages, position 3 is the last. With no pages the bound is -1, so position 0 also
        // counts as last and the button reads done.
        return position >= pager.getAdapter().getItemCount() - 1;
    }

    private void updateButton(int position) {
        nextButton.setText(isLastPage(position) ? R.string.tutorial_done : R.string.tutorial_next);
    }

    private void onNextClicked() {
        int position = pager.getCurrentItem();
        if (isLastPage(position)) {
            finish();
        } else {
            // Moving the pager fires onPageSelected, which updates the label; this method never
            // sets the label itself.
            pager.setCurrentItem(position + 1);
        }
    }

    private static class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        private final String[] titles;
        private final String[] messages;

        PageAdapter(String[] titles, String[] messages) {
            this.titles = titles;
            this.messages = messages;
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself; the parent is
            // still passed so the layout params are built against it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tutorial_page, parent, false);
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // position is always below getItemCount, so both arrays are indexed in range.
            holder.title.setText(titles[position]);
            holder.message.setText(messages[position]);
        }

        @Override
        public int getItemCount() {
            // The shorter array sets the page count: 5 titles and 4 messages give 4 pages, and the
            // fifth title is never shown.
            return Math.min(titles.length, messages.length);
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;

        PageHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on each bind.
            title = itemView.findViewById(R.id.tutorial_page_title);
            message = itemView.findViewById(R.id.tutorial_page_message);
        }
    }
}
