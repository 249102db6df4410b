/*
 * Shows a fixed layout for a drug-use task, loads no data and has an empty onLoad.
 */
package md.cc.activity;

import android.os.Bundle;

import md.cc.R;
import md.cc.base.SectActivity;

public class TaskDrugUseActivity extends SectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taske_drug_use);
    }

    @Override
    public void onLoad() {

    }
}
