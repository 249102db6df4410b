/*
 * Activity that only shows the dialog_inspect_room layout, the same layout the detail screen
 * inflates for its resident dialog. It reads no intent data and makes no request.
 */
package md.cc.activity.inspectroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import md.cc.R;
import md.cc.base.SectActivity;

public class InspectRoomDialogActivity extends SectActivity {
    private static final String BUG = "PatrolActivity";

    private InspertRoomHistoryAdapter adapter;
    private RecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inspect_room);

    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoad() {

    }
}
