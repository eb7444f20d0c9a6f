/*
 * Shows one guess record that the caller passes in. onCreateView finds the text views, reads the
 * GuessDetail stored under its class name and fills the views through setDate. A swipe on the
 * whole view closes the page through onSildingFinish.
 */
package jallerex.app.fox008.activity.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.GuessDetail;
import jallerex.app.fox008.util.NumberUtil;
import jallerex.app.fox008.widget.SildingFinishLayout;

public class GuessDetailActivity extends BaseFragment implements SildingFinishLayout.OnSildingFinishListener {
    GuessDetail guessDetail;
    TextView gameNameTx;
    TextView questionTx;
    TextView choseTx;
    TextView payTx;
    TextView resultTx;
    TextView incomeTx;
    TextView incomeUnitTx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.guess_detail, container, false);
        gameNameTx = (TextView) mainView.findViewById(R.id.gameName);
        questionTx = (TextView) mainView.findViewById(R.id.questionTx);
        choseTx = (TextView) mainView.findViewById(R.id.choseTx);
        payTx = (TextView) mainView.findViewById(R.id.payTx);
        resultTx = (TextView) mainView.findViewById(R.id.resultTx);
        incomeTx = (TextView) mainView.findViewById(R.id.incomeTx);
        incomeUnitTx = (TextView) mainView.findViewById(R.id.incomeUnitTx);

        // GuessIntegralActivity uses the same key when it opens this page; setDate needs this
        // value to be non-null.
        guessDetail = (GuessDetail) getArguments().getSerializable(GuessDetail.class.getName());
        // Runs only after the views are found and guessDetail is set, because setDate uses both.
        setDate();
        SildingFinishLayout sildingFinishLayout = (SildingFinishLayout) mainView;
        sildingFinishLayout.setTouchView(mainView);
        sildingFinishLayout.setOnSildingFinishListener(this);
        return mainView;
    }

    public void setDate() {
        gameNameTx.setText(guessDetail.getHomeName() + " vs " + guessDetail.getGuestName());
        questionTx.setText(guessDetail.getQuestion());

        // Only the exact value "CAN" shows "能", and any other value shows "不能"; guessItem must not
        // be null.
        String choseStr = guessDetail.getGuessItem().equals("CAN")?"能":"不能";
        choseTx.setText(choseStr);
        // The pay grade is turned into a Double and shown with two decimals through NumberUtil.
        payTx.setText(NumberUtil.formatNumber(Double.valueOf(guessDetail.getPayGrade()), 2));
        String resultStr;
        // There are three states: null shows "--", true shows "胜利" and false shows "失败".
        if (guessDetail.getWon() == null)
            resultStr = "--";
        else {
            if (guessDetail.getWon())
                resultStr = "胜利";
            else
                resultStr = "失败";
        }

        resultTx.setText(resultStr);
        Double rewardGrade = guessDetail.getRewardGrade();
        // With no reward the unit label is hidden so "--" stands alone; otherwise the unit is
        // shown next to the two-decimal amount.
        if (rewardGrade == null) {
            incomeTx.setText("--");
            incomeUnitTx.setVisibility(View.GONE);
        } else {
            incomeTx.setText(NumberUtil.formatNumber(rewardGrade, 2));
            incomeUnitTx.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSildingFinish() {
        goBack();
    }
}
