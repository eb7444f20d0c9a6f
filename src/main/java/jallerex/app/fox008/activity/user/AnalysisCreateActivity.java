/*
 * Builds the screen for starting an analysis from a layout and wires a tap area, three option
 * buttons and a send button. The three option buttons form a single-choice group: one shared
 * listener records the tapped button's index in checkButIndex and restyles every button, so only
 * the chosen one looks selected. The edit area and the send button report to this fragment's
 * onClick, which tells them apart by view id.
 */
package jallerex.app.fox008.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.R;

/**
 * 发起分析
 */
public class AnalysisCreateActivity extends BaseFragment implements View.OnClickListener {

    TextView selectNumTx;
    RelativeLayout editLayout;
    Button[] buts;
    TextView integralTx;
    TextView winTx;
    Button sendBut;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.analysis_create,container,false);
        selectNumTx=  (TextView) mainView.findViewById(R.id.ac_selectNumTx);
        editLayout = (RelativeLayout) mainView.findViewById(R.id.ac_editLayout);
        editLayout.setOnClickListener(this);
        // The array is sized for exactly three buttons and filled before the loop below, because
        // the loop attaches the listener to every element.
        buts = new Button[3];
        buts[0] = (Button) mainView.findViewById(R.id.ac_but0);
        buts[1] = (Button) mainView.findViewById(R.id.ac_but1);
        buts[2] = (Button) mainView.findViewById(R.id.ac_but2);
        ButsOnclickListener butsOnclickListener = new ButsOnclickListener();
        for (Button but:buts){
            but.setOnClickListener(butsOnclickListener);
        }
        integralTx = (TextView) mainView.findViewById(R.id.ac_integralTx);
        winTx = (TextView) mainView.findViewById(R.id.ac_winTx);
        sendBut = (Button) mainView.findViewById(R.id.ac_sendBut);
        sendBut.setOnClickListener(this);
        return mainView;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are read from the views found in onCreateView, so this only matches views from
        // the inflated layout.
        if(id == editLayout.getId()){
        }else if(id == sendBut.getId()){
        }
    }

    /**
     * -1 means no option is chosen yet; the group listener sets it to 0, 1 or 2.
     */
    int checkButIndex = -1;
    class ButsOnclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Every button is visited on each tap, so the previous choice is reset in the same
            // pass. For example, tapping ac_but1 sets checkButIndex to 1 and gives it the yellow
            // background and white text, while buttons 0 and 2 get the grey shape and normal text
            // color.
            for (int i = 0;i<buts.length;i++){
                Button but = buts[i];
                if(but.getId() == id){
                    checkButIndex = i;
                    but.setBackgroundResource(R.color.yellow);
                    but.setTextColor(getResources().getColor(R.color.white));
                }else{
                    but.setBackgroundResource(R.drawable.shape_fxgreay_but);
                    but.setTextColor(getResources().getColor(R.color.textcolor));
                }
            }
        }
    }
}
