/*
 * Shows a three-column help table for one of two subjects, chosen by an int intent extra. onCreate
 * sets the layout and toolbar and passes the subject to the presenter, which calls back
 * setUpNozzleSelectionInfo or setUpPwmModeInfo. Each callback sets the toolbar title and column
 * headings and fills a RecyclerView with InfoItem rows. Without the extra, or with a value other
 * than 1 or 2, no callback runs and the table is left as the layout defines it. The back text view
 * simply finishes the activity.
 */
package com.wellatec.gospray.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.InfoAdapter;
import com.wellatec.gospray.model.info.InfoItem;

import java.util.List;

public class InfoActivity extends AppCompatActivity implements Info_MVP.View {
    /**
     * Created in the constructor with this activity as its view, before onCreate. The presenter
     * only keeps the reference until setUpInfo runs after setContentView.
     */
    private Info_MVP.Presenter presenter;

    public static final String INFO_SUBJECT = "infoSubject";

    public InfoActivity() {
        presenter = new InfoPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.info_toolbar);
        setSupportActionBar(toolbar);
        // This clears the activity title. The visible heading is tv_toolbar_title, set by the
        // presenter callbacks.
        setTitle(null);

        if (getIntent().hasExtra(INFO_SUBJECT)) {
            // The default 0 cannot occur here because hasExtra was checked; only 1 and 2 lead to a
            // view callback.
            int infoSubject = getIntent().getIntExtra(INFO_SUBJECT, 0);
            presenter.setUpInfo(infoSubject);
        }

        findViewById(R.id.tv_back).setOnClickListener(backListener);
    }

    /**
     * A field initializer, so the listener exists before onCreate registers it.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void setUpNozzleSelectionInfo(List<InfoItem> infoItemList) {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText(R.string.nozzle_selection_help);

        ((TextView) findViewById(R.id.tv_column_1)).setText(R.string.application_modes);
        ((TextView) findViewById(R.id.tv_column_2)).setText(R.string.sprayer_option_and_description);
        ((TextView) findViewById(R.id.tv_column_3)).setText(R.string.droplet_size_based_on);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_info_item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new InfoAdapter(infoItemList));
    }

    @Override
    public void setUpPwmModeInfo(List<InfoItem> infoItemList) {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText(R.string.broadcastText);

        ((TextView) findViewById(R.id.tv_column_1)).setText(R.string.pwm_modes);
        ((TextView) findViewById(R.id.tv_column_2)).setText(R.string.number_nozzles);
        ((TextView) findViewById(R.id.tv_column_3)).setText(R.string.benefits);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_info_item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new InfoAdapter(infoItemList));
    }
}
