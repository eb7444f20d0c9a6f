/*
 * Shows a pull-to-refresh list of one day's matches and opens the analysis detail page for a
 * tapped match. Each refresh sends the list request without a date until selDate is known, and
 * with selDate after that. selDate comes from the server's match date on each successful reply, or
 * from the date dialog behind the right title button. A date choice also starts a new refresh, and
 * onLotteryRequestCompleted fills the adapter and ends the refresh on both success and failure.
 */
package jallerex.app.fox008.activity.analysis;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.adapter.AnalysisListAdapter;
import jallerex.app.fox008.ioEntity.IeyAnalysisListModel;
import jallerex.app.fox008.model.AnalysisListMatch;
import jallerex.app.fox008.request.AnalysisListRequest;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.widget.RefreshableView;
import jallerex.app.fox008.widget.dialog.DateDialogBuilder;

public class AnalysisListActivity
        extends BaseFragment
        implements LotteryRequestObserver<IeyAnalysisListModel>, AdapterView.OnItemClickListener,
        View.OnClickListener, DateDialogBuilder.DateOnClick
{
    RefreshableView refreshableView;
    ListView listView;

    AnalysisListAdapter adapter;
    AnalysisListRequest request;
    /**
     * Last successful result, indexed by list position; set to null after a failed request so that
     * taps are ignored.
     */
    AnalysisListMatch[] match;

    ImageButton titleRightBut;

    LinearLayout mainContent;

    View messageView;

    /**
     * Day whose matches are requested; null until the first successful reply or the first date
     * choice.
     */
    Date selDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.analysis, container, false);
        listView = (ListView) mainView.findViewById(R.id.listContent);
        refreshableView = (RefreshableView) mainView.findViewById(R.id.refreshable_view);
        mainContent = (LinearLayout) mainView.findViewById(R.id.mainContent);

        adapter = new AnalysisListAdapter(getActivity());
        listView.setAdapter(adapter);

        request = new AnalysisListRequest();
        request.setObserver(this);

        NavLeftOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left nav button opens the detail page with no "mt" argument.
                getMainActivity().pushFragment(new AnalysisDetailActivity());
            }
        });

        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Until a date is known the request leaves the day to the server; afterwards it
                // asks for selDate.
                if (selDate == null)
                    request.send();
                else
                    request.send(selDate);
            }

            @Override
            public void onNextPage() {

            }
        }, 0);
        refreshableView.begin();

        listView.setOnItemClickListener(this);

        titleRightBut = (ImageButton) mainView.findViewById(R.id.right);
        titleRightBut.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onLotteryRequestCompleted(
            LotteryRequest<IeyAnalysisListModel> request,
            LotteryResponse<IeyAnalysisListModel> response) {
        if (response.isSuccess()) {
            match = response.getResult().getResultList();
            adapter.setNotices(match);
            refreshableView.finishRefreshing();
            try {
                // The server's match date, in yyyyMMdd form, becomes selDate so later refreshes
                // ask for the same day; if parsing fails, selDate keeps its previous value.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                selDate = dateFormat.parse(response.getResult().getMatchDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Clearing the old result keeps onItemClick from opening a match that is no longer
            // shown.
            match = null;
            refreshableView.finishRefreshing();
            adapter.setFailure(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (match != null) {
            AnalysisListMatch m = match[arg2];
            AnalysisDetailActivity d =  new AnalysisDetailActivity();
            Bundle bundle = new Bundle();
            bundle.putString("mt", m.getMk());
            d.setArguments(bundle);
            getMainActivity().pushFragment(d);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time the list is visible, under
        // the same page name.
        MobclickAgent.onPageStart("比赛分析");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("比赛分析");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == titleRightBut.getId()) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // The date dialog allows choices from now up to 120 hours, that is five days, ahead;
            // the current selection falls back to now when none exists yet.
            c.add(Calendar.HOUR_OF_DAY, 120);

            if (selDate == null) selDate = new Date();

            DateDialogBuilder dialog = new DateDialogBuilder(
                    getMainActivity(),
                    c.getTime(),
                    new Date(),
                    selDate,
                    this);
            dialog.show();
        }
    }

    DatePickerDialog datePickerDialog;

    /**
     * Builds the picker once and then reuses it, limiting choices to between now and 48 hours
     * ahead. Its listener requests the picked day directly, without changing selDate or starting a
     * refresh.
     */
    private DatePickerDialog getDatePickerDialog(){

        if (datePickerDialog == null) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int monthOfYear = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(
                            getMainActivity(),
                            new AnalysisOnDateSetListener(),
                            year,
                            monthOfYear,
                            dayOfMonth);

            Calendar cMax = Calendar.getInstance();
            cMax.add(Calendar.HOUR_OF_DAY, 48);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(cMax.getTimeInMillis());
            datePicker.setMinDate(c.getTimeInMillis());

            this.datePickerDialog = datePickerDialog;
        }

        return this.datePickerDialog;
    }

    @Override
    public void onClick(int position, Date date) {
        // selDate is updated before begin() so that the refresh which follows asks for the chosen
        // day.
        selDate = date;
        refreshableView.begin();
    }

    class AnalysisOnDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Starts from the current time and replaces only year, month and day, so the time of
            // day carries over; monthOfYear is zero-based, like Calendar.MONTH.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DATE, dayOfMonth);

            request.send(c.getTime());
        }
    }

}
