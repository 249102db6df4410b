/*
 * Runs one search screen shared by several callers; the mode read from the intent into from picks
 * the branch, and in cost mode the static cost_manager picks it too. onCreate chooses the result
 * adapter for adapter1 and shows saved history through adapter in lv, while onLoad wires the
 * buttons and a text watcher. Each text change goes through searchOrShowHistory, which either
 * restores the history or calls search, whose HTTP callbacks fill adapter1, or adapter for drug
 * names, and swap lv for lv1. In all but the doctor mode, a pick saves the typed text to a
 * comma-joined history preference through saveHistory, then another screen is opened or notified
 * and this one finishes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.util.Log;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.CostManagerLeftAdapter;
import md.cc.adapter.CostManagerRightAdapter;
import md.cc.adapter.DocAdviceManagerAdapter;
import md.cc.adapter.DoctorAdapter;
import md.cc.adapter.SearchAdapter;
import md.cc.adapter.SearchStringAdapter;
import md.cc.adapter.SearchUserAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceManager;
import md.cc.bean.Doctor;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.Payhistory;
import md.cc.bean.PayhistoryDetail;
import md.cc.bean.Prepay;
import md.cc.bean.PrepayDetail;
import md.cc.bean.UserBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.ChangeLinearLayout;

public class SearchActivity extends SectActivity {
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_search_history)
    TextView tvSearchHistory;
    @BindView(R.id.ll_change)
    ChangeLinearLayout llChange;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.lv1)
    RecyclerView lv1;
    /**
     * onCreate reads this to pick the cost adapter, and search and the row-tap handler read it
     * again. A caller therefore has to set it before starting this screen and leave it unchanged
     * while the screen is open.
     */
    public static int cost_manager; // 0 费用单管理 1充值单管理
    private String key;
    /**
     * History entries as loaded by showHistory. saveHistory prepends to this list and writes it
     * back, so showHistory must have run first to make it non-null; onCreate calls showHistory for
     * every mode it lists.
     */
    private List<String> data;
    /**
     * Caller mode taken from the second intent value. Every switch in this class branches on it,
     * so one value fixes the adapter, the request, the history preference and what a tap does.
     */
    private int from;
    /**
     * Shows plain strings in lv. In every mode that is the saved history, and in the drug mode it
     * is also the drug names returned by search.
     */
    private SearchStringAdapter adapter;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Result adapter on lv1, chosen by mode in onCreate. It stays null in the drug mode, in modes
     * onCreate does not list, and in cost mode when cost_manager is neither 0 nor 1; onCreate and
     * onLoad check it for null before use.
     */
    private HuiAdapter adapter1;
    /**
     * Last advice list returned by search. Row taps in the advice mode index into it with the
     * tapped position, and searchOrShowHistory empties it before each new query.
     */
    private List<DocAdviceManager> docAdviceManagers;
    /**
     * Last list returned by search in the OLDMAN_DRUG, OLDMAN_MANAGER, TURN_OVER and DRUG_OUT
     * modes. Row taps read it by position, so it has to be the same list that was handed to
     * adapter1.
     */
    private List<OldManDrugManager> oldManDrugManagerList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        key = (String) getIntentValue();
        // The cast unboxes the value, so the caller must pass a non-null Integer as the second
        // intent value or this line throws NullPointerException.
        from = (Integer) getIntentValue(1);
        adapter = (SearchStringAdapter) new SearchStringAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        // Each listed mode except drug installs its result adapter on lv1 and shows history. The
        // drug mode creates no adapter1: it calls search once on the current field text, which
        // sends nothing when the field is empty, hides lv1 and shows history.
        switch (from) {
            case ConsHB.FROM_OLDMAN_DRUG:
                adapter1 = new SearchAdapter(this, lv1).figList(0, null, 0.5f);
                showHistory();
                break;
            case ConsHB.FROM_OLDMAN_MANAGER:
                adapter1 = new SearchAdapter(this, lv1).figList(0, null, 0.5f);
                showHistory();
                break;
            case ConsHB.FROM_TURN_OVER:
                adapter1 = new SearchAdapter(this, lv1).figList(0, null, 0.5f);
                showHistory();
                break;
            case ConsHB.FROM_DRUG_OUT:
                adapter1 = new SearchAdapter(this, lv1).figList(0, null, 0.5f);
                showHistory();
                break;
            case ConsHB.FROM_DRUG:
                search(etSearch.getText().toString());
                lv1.setVisibility(View.GONE);
                showHistory();
                break;
            case ConsHB.FROM_DOC_ADVCICE:
                adapter1 = new DocAdviceManagerAdapter(this, lv1).figList(0, null, 0);
                showHistory();
                break;
            case ConsHB.FROM_COST_MANAGER:
                // With a cost_manager other than 0 or 1, no adapter is created here and the build
                // below is skipped for this mode.
                if (cost_manager == 0) {
                    adapter1 = new CostManagerLeftAdapter(this, lv1).figList(0, null, 0);
                } else if (cost_manager == 1) {
                    adapter1 = new CostManagerRightAdapter(this, lv1).figList(0, null, 0);
                }
                showHistory();
                break;
            case ConsHB.FROM_ADDRESS_BOOK:
                adapter1 = new SearchUserAdapter(this, lv1).figList(0, null, 0);
                showHistory();
                break;
            case ConsHB.FROM_DOCTOR:
                adapter1 = new DoctorAdapter(this, lv1);
                adapter1.figList(0, null, 0.5f);
                showHistory();
                break;
            default:
                break;
        }
        // The drug mode and unlisted modes leave adapter1 null, so build runs only when a result
        // adapter was chosen above.
        if (null != adapter1) {
            adapter1.build();
        }
        // Text handed back by VoiceActivity is written into etSearch. The text watcher set in
        // onLoad then treats it like typed input and searches.
        watch(VoiceActivity.class, VoiceActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String o) {
                etSearch.setText(o);
            }
        });
    }

    /**
     * Switches back to the history view, with lv shown and lv1 and the search button hidden, and
     * reloads the saved entries into data and adapter. The preference read here must match the one
     * saveHistory and the clear button use for the same mode. So the drug, advice and address-book
     * modes keep separate lists, while every other mode reads one shared list.
     */
    private void showHistory() {
        lv.setVisibility(View.VISIBLE);
        lv1.setVisibility(View.GONE);
        String s = "";
        switch (from) {
            case ConsHB.FROM_DRUG:
                s = HuiToolCtx.getInstance().getPrefsDefault().getString("drug_name", "");
                break;
            case ConsHB.FROM_DOC_ADVCICE:
                s = HuiToolCtx.getInstance().getPrefsDefault().getString("doc_advice", "");
                break;
            case ConsHB.FROM_ADDRESS_BOOK:
                s = HuiToolCtx.getInstance().getPrefsDefault().getString("address_book", "");
                break;
            default:
                s = HuiToolCtx.getInstance().getPrefsDefault().getString("oldman_name", "");
                break;
        }
        tvSearchHistory.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
        // data is rebuilt from the stored string on every call rather than reusing the old list,
        // so it always mirrors what the preference holds.
        data = new ArrayList<>();
        // History is stored as "a, b,", so the split yields "a" and " b". Each entry is trimmed
        // before it is kept. An empty preference splits to one empty string, which the check
        // below drops.
        String[] split = s.split(",");
        for (String val : split) {
            if (!TextUtils.isEmpty(val.trim())) {
                data.add(val.trim());
            }
        }
        adapter.setDatas(data);
    }

    @Override
    public void onLoad() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears "drug_name" for 4, "doc_advice" for 13, "address_book" for 15 and
                // "oldman_name" for all other modes.
                if (from == ConsHB.FROM_DRUG) {
                    HuiToolCtx.getInstance().getPrefsDefault().edit().putString("drug_name", "").commit();
                } else if (from == ConsHB.FROM_DOC_ADVCICE) {
                    HuiToolCtx.getInstance().getPrefsDefault().edit().putString("doc_advice", "").commit();
                } else if (from == ConsHB.FROM_ADDRESS_BOOK) {
                    HuiToolCtx.getInstance().getPrefsDefault().edit().putString("address_book", "").commit();
                } else {
                    HuiToolCtx.getInstance().getPrefsDefault().edit().putString("oldman_name", "").commit();
                }
                // The preference is emptied first and the shown list afterwards, so reopening the
                // screen does not bring the cleared entries back.
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                tvClear.setTextColor(getResources().getColor(R.color.defaultTextColor666666));
            }
        });
        llChange.setSizeChangedListener(new ChangeLinearLayout.SizeChangedListener() {
            @Override
            public void onPopWindowSoftInput(int w, int h, int oldw, int oldh) {
            }
        });
        // Opens voice input with the current mode. The text it returns arrives through the watch
        // registered in onCreate, not through this listener.
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VoiceActivity.class, from);
            }
        });

        // Emptying the field fires the text watcher, and with empty text searchOrShowHistory
        // brings the history back.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // The search button acts only in the drug mode. It opens the dispensary screen with the
        // trimmed text, passes the same text to broadWatch under this class's name and closes.
        // Unlike a tap on a list entry, this path does not call saveHistory.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = etSearch.getText().toString().trim();
                if (from == ConsHB.FROM_DRUG) {
                    startActivity(DispensaryManagerActivity.class, txt);
                    broadWatch(SearchActivity.class.getName(), txt);
                    finish();
                }

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every change reruns the search or brings back the history, whether typed or set from
            // code, in every mode.
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the voice icon swap places: clear shows while there is text,
                // and voice shows when the field is empty.
                if (!TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.VISIBLE);
                    ivVoice.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    ivVoice.setVisibility(View.VISIBLE);
                }
                searchOrShowHistory();

            }
        });
        // Handles taps on a string in lv. In the drug mode the entry is either a drug name from
        // search or a history entry, and either one opens the dispensary screen. In the other
        // listed modes the tap only copies the entry into etSearch, and the watcher then runs the
        // search for it.
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                // showHistory already trims history entries, but drug names from search are stored
                // untrimmed, so trimming here covers both sources.
                String trim = adapter.getDatas().get(p).trim();
                switch (from) {
                    case ConsHB.FROM_DRUG:
                        if (!TextUtils.isEmpty(trim)) {
                            startActivity(DispensaryManagerActivity.class, trim);
                            broadWatch(SearchActivity.class.getName(), trim);
                            // saveHistory records what is typed in etSearch, not the tapped name.
                            // Tapping a history entry while the field is empty therefore adds
                            // nothing and only rewrites the stored list.
                            saveHistory();
                            finish();
                        }
                        break;
                    case ConsHB.FROM_OLDMAN_DRUG:
                    case ConsHB.FROM_OLDMAN_MANAGER:
                    case ConsHB.FROM_TURN_OVER:
                    case ConsHB.FROM_DRUG_OUT:
                    case ConsHB.FROM_DOC_ADVCICE:
                    case ConsHB.FROM_ADDRESS_BOOK:
                    case ConsHB.FROM_COST_MANAGER:
                        etSearch.setText(trim);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(View v, int p) {

            }
        });
        if (null != adapter1) {
            // adapter1 exists only for the modes onCreate set up, so rows get a tap handler only
            // in those modes.
            adapter1.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int p) {
                    // Each branch goes on only when ConsHB.isNotEmpty returns true for the list it
                    // indexes. p is a position in the list that the matching search response
                    // passed to adapter1.setDatas.
                    switch (from) {
                        case ConsHB.FROM_DOC_ADVCICE:
                            if (!ConsHB.isNotEmpty(docAdviceManagers)) {
                                break;
                            }
                            // History is saved before the next screen opens and this one finishes,
                            // so the query that led to this pick is stored.
                            saveHistory();
                            DocAdviceManager docAdviceManager = docAdviceManagers.get(p);
                            startActivity(DocAdviceDetailActivity.class, docAdviceManager, true);
                            finish();
                            break;
                        case ConsHB.FROM_DRUG_OUT:
                            if (!ConsHB.isNotEmpty(oldManDrugManagerList)) {
                                break;
                            }
                            saveHistory();
                            OldManDrugManager oldManDrugManager = oldManDrugManagerList.get(p);
                            // Nothing new is started here. The picked row goes to broadWatch under
                            // OutLibraryDispensaryActivity's class name, and this screen closes.
                            broadWatch(OutLibraryDispensaryActivity.class.getName(), oldManDrugManager);
                            finish();
                            break;
                        case ConsHB.FROM_OLDMAN_MANAGER:
                            if (!ConsHB.isNotEmpty(oldManDrugManagerList)) {
                                break;
                            }
                            saveHistory();
                            OldManDrugManager oldmanbalance = oldManDrugManagerList.get(p);
                            startActivity(OldmanMgrDetailActivity.class, oldmanbalance);
                            finish();
                            break;
                        case ConsHB.FROM_TURN_OVER:
                            if (!ConsHB.isNotEmpty(oldManDrugManagerList)) {
                                break;
                            }
                            saveHistory();
                            OldManDrugManager oldManDrugManager1 = oldManDrugManagerList.get(p);
                            startActivity(TurnOverDetailActivity.class, oldManDrugManager1);
                            finish();
                            break;
                        case ConsHB.FROM_OLDMAN_DRUG:
                            if (!ConsHB.isNotEmpty(oldManDrugManagerList)) {
                                break;
                            }
                            saveHistory();
                            OldManDrugManager oldManDrugManager2 = oldManDrugManagerList.get(p);
                            startActivity(OldManListActivity.class, oldManDrugManager2, -1);
                            finish();
                            break;
                        case ConsHB.FROM_ADDRESS_BOOK:
                            if (!ConsHB.isNotEmpty(adapter1.getDatas())) {
                                break;
                            }
                            saveHistory();
                            // This branch takes the row from adapter1's own data instead of a
                            // field list, so its guard checks that same list.
                            startActivity(MineActivity.class, adapter1.getDatas().get(p));
                            finish();
                            break;
                        case ConsHB.FROM_COST_MANAGER:
                            if (!ConsHB.isNotEmpty(adapter1.getDatas())) {
                                break;
                            }
                            saveHistory();
                            // cost_manager picks the detail screen. With 0 the row is passed on
                            // unchanged. With 1 the row is read as a PayhistoryDetail, and only
                            // its id goes on inside a new PrepayDetail.
                            if (cost_manager == 0) {
                                startActivity(CostDetailsActivity.class, adapter1.getDatas().get(p));
                            } else if (cost_manager == 1) {
                                PrepayDetail prepayDetail = new PrepayDetail();
                                prepayDetail.id = ((PayhistoryDetail) adapter1.getDatas().get(p)).id;
                                startActivity(CostHistoryDetailActivity.class, prepayDetail);
                            }
                            finish();
                            break;
                        case ConsHB.FROM_DOCTOR:
                            // The doctor mode has no guard and does not save history. The picked
                            // Doctor is put into CacheValue under "Doctor", and broadWatch for
                            // DocAdviceDoctorActivity carries a null payload, so CacheValue is the
                            // only thing here that holds the doctor.
                            CacheValue.push("Doctor", (Doctor) adapter1.getDatas().get(p));
                            broadWatch(DocAdviceDoctorActivity.class.getName(), null);
                            finish();
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(View v, int p) {

                }
            });
        }
    }

    // 保存搜索记录
    private void saveHistory() {
        // The raw field text is used, while showHistory trims entries on reload. A key with
        // surrounding spaces is stored as typed and comes back trimmed on the next reload.
        String key = etSearch.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            // A key already in the list is neither moved nor duplicated. Empty text skips straight
            // to writing the list back unchanged.
            if (data.indexOf(key) < 0) {
                // With more than 10 entries the new key overwrites the first one; with 10 or fewer
                // it is inserted at the front. For example, 10 entries plus "x" give 11 entries,
                // and 11 entries plus "y" still give 11 with "y" first, so history written here
                // stops growing at 11.
                int i = data.size();
                if (i > 10) {
                    data.set(0, key);
                } else {
                    data.add(0, key);
                }
            }
        }
        // List.toString gives "[a, b]", cutting the brackets leaves "a, b", and the comma added on
        // write gives "a, b,", the form showHistory splits. An empty list gives "[]", then "", and
        // finally the stored value ",".
        String string = data.toString();
        string = string.substring(1, string.length() - 1);
        // Mode 4 writes "drug_name", 13 writes "doc_advice", 15 writes "address_book", and all
        // others write "oldman_name".
        switch (from) {
            case ConsHB.FROM_DRUG:
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("drug_name", string + ",").commit();
                break;
            case ConsHB.FROM_DOC_ADVCICE:
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("doc_advice", string + ",").commit();
                break;
            case ConsHB.FROM_ADDRESS_BOOK:
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("address_book", string + ",").commit();
                break;
            default:
                HuiToolCtx.getInstance().getPrefsDefault().edit().putString("oldman_name", string + ",").commit();
                break;
        }
    }

    /**
     * Sends the query for the current mode. For every mode but drug, the callback stores the
     * result, hides the history, shows lv1 in place of lv and hands the list to adapter1. The drug
     * mode lists names in lv instead. Only onCreate's drug branch and searchOrShowHistory call
     * this method.
     */
    private void search(String key) {
        switch (from) {
            case ConsHB.FROM_OLDMAN_DRUG:
                // OLDMAN_DRUG, TURN_OVER and DRUG_OUT send the same drug_oldmanlist request and
                // handle the reply alike; only OLDMAN_MANAGER uses oldman_oldmanlist.
                httpPost(HttpRequest.drug_oldmanlist(1, key), new HttpCallback<List<OldManDrugManager>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrugManager>> response) {
                        // The field is set before adapter1 gets the same list, so what is shown
                        // and what a tap indexes come from one response.
                        oldManDrugManagerList = response.getResult();
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapter1.setDatas(oldManDrugManagerList);
                    }
                });
                break;
            case ConsHB.FROM_OLDMAN_MANAGER:
                httpPost(HttpRequest.oldman_oldmanlist(1, key), new HttpCallback<List<OldManDrugManager>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrugManager>> response) {
                        oldManDrugManagerList = response.getResult();
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapter1.setDatas(oldManDrugManagerList);
                    }
                });
                break;
            case ConsHB.FROM_TURN_OVER:
                httpPost(HttpRequest.drug_oldmanlist(1, key), new HttpCallback<List<OldManDrugManager>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrugManager>> response) {
                        oldManDrugManagerList = response.getResult();
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapter1.setDatas(oldManDrugManagerList);
                    }
                });
                break;
            case ConsHB.FROM_DRUG_OUT:
                httpPost(HttpRequest.drug_oldmanlist(1, key), new HttpCallback<List<OldManDrugManager>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<OldManDrugManager>> response) {
                        oldManDrugManagerList = response.getResult();
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapter1.setDatas(oldManDrugManagerList);
                    }
                });
                break;
            case ConsHB.FROM_DRUG:
                // Empty text sends no request, which makes the call from onCreate do nothing on an
                // empty field.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                httpPostToken(HttpRequest.drug_searchdrug(key.trim()), new HttpCallback<List<Drug>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<Drug>> response) {
                        // A reply that arrives after the field was emptied would overwrite the
                        // history now shown in lv with drug names, so it is dropped.
                        if (TextUtils.isEmpty(etSearch.getText().toString())) {
                            return;
                        }
                        List<String> strings = new ArrayList<String>();
                        List<Drug> result = response.getResult();
                        // Only each drug's name is kept. lv stays the visible list, because
                        // showHistory made it visible and this branch never switches to lv1.
                        for (Drug data : result) {
                            strings.add(data.name);
                        }
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        adapter.setDatas(strings);
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                    }
                });
                break;
            case ConsHB.FROM_DOC_ADVCICE:
                httpPost(HttpRequest.advice_list(key, "", "", "", 1), new HttpCallback<List<DocAdviceManager>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<DocAdviceManager>> response) {
                        // The result replaces docAdviceManagers before adapter1 gets it, which
                        // keeps row taps and the display on the same list.
                        docAdviceManagers = response.getResult();
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        adapter1.setDatas(docAdviceManagers);
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                    }
                });
                break;
            case ConsHB.FROM_COST_MANAGER:
                // Pending bills (payment_prepay) or payment records (payment_payhistory), page 1,
                // with "key" added.
                if (cost_manager == 0) {
                    HttpRequest.HashMap prepay = HttpRequest.payment_prepay(1);
                    prepay.put("key", key);
                    httpPost(prepay, new HttpCallback<Prepay>(false) {
                        @Override
                        public void onResponse(RespEntity<Prepay> response) {
                            Prepay result = response.getResult();
                            Log.e("CDA", result.toString());
                            // adapter1 takes the list, and setDatas makes a null one empty. The views
                            // switch to lv1 either way.
                            adapter1.setDatas(result.list);
                            tvSearchHistory.setVisibility(View.GONE);
                            llHistory.setVisibility(View.GONE);
                            lv1.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            super.handlerFailed(e);
                        }
                    });
                } else if (cost_manager == 1) {
                    // payment_payhistory already receives the key as its first argument, and "key"
                    // is also put into the map before sending.
                    HttpRequest.HashMap prepay = HttpRequest.payment_payhistory(key, "", 0, 1);
                    prepay.put("key", key);
                    httpPost(prepay, new HttpCallback<Payhistory>(false) {
                        @Override
                        public void onResponse(RespEntity<Payhistory> response) {
                            Payhistory result = response.getResult();
                            // Same rule as the other branch: the list is taken, a null one as empty,
                            // and the views switch regardless.
                            adapter1.setDatas(result.list);
                            tvSearchHistory.setVisibility(View.GONE);
                            llHistory.setVisibility(View.GONE);
                            lv1.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }

                        @Override
                        public void handlerFailed(CodeException e) {
                            super.handlerFailed(e);
                        }
                    });
                }
                break;
            case ConsHB.FROM_ADDRESS_BOOK:
                httpPost(HttpRequest.home_orgtree(0, key), new HttpCallback<List<UserBean>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<UserBean>> response) {
                        List<UserBean> result = response.getResult();
                        Log.e("CDA", result.toString());
                        for (UserBean userBean : result) {
                            Log.e("CDA", userBean.realname);
                        }
                        // The result is taken, a null one as empty. The views switch to lv1 either
                        // way.
                        adapter1.setDatas(result);
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                    }
                });
                break;
            case ConsHB.FROM_DOCTOR:
                httpPostToken(HttpRequest.doclist(key), new HttpCallback<List<Doctor>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<Doctor>> response) {
                        // Unlike the other modes, this reply is not stored in a field; doctor taps
                        // read rows straight from adapter1.
                        List<Doctor> result = response.getResult();
                        // A null or empty result keeps the current data, which searchOrShowHistory has
                        // already cleared, so lv1 then shows no stale doctors.
                        if (null != result && !result.isEmpty()) {
                            adapter1.setDatas(result);
                        }
                        tvSearchHistory.setVisibility(View.GONE);
                        llHistory.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * The text watcher calls this on every change. Each listed mode except drug first empties its
     * last results, then shows history for an empty field or searches otherwise; modes not listed
     * do nothing.
     */
    private void searchOrShowHistory() {
        String key = etSearch.getText().toString();
        switch (from) {
            case ConsHB.FROM_DOCTOR:
                // adapter1 is non-null here, because onCreate always creates a DoctorAdapter for
                // this mode. Clearing its data in place means an empty reply leaves lv1 with no
                // rows.
                adapter1.getDatas().clear();
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_OLDMAN_DRUG:
                // The list is cleared only when ConsHB.isNotEmpty returns true for it.
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    // Emptying the list in place makes the tap handler's ConsHB.isNotEmpty check
                    // skip taps until the next reply assigns a new list.
                    oldManDrugManagerList.clear();
                }
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_OLDMAN_MANAGER:
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    oldManDrugManagerList.clear();
                }
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_TURN_OVER:
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    oldManDrugManagerList.clear();
                }
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_DRUG_OUT:
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    oldManDrugManagerList.clear();
                }
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_DRUG:
                // The drug mode keeps no result list of its own, since its names live only in
                // adapter, so there is nothing to clear before choosing.
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                    break;
                }
                search(key);
                break;
            case ConsHB.FROM_DOC_ADVCICE:
                // docAdviceManagers is cleared only when ConsHB.isNotEmpty returns true for it.
                if (ConsHB.isNotEmpty(docAdviceManagers)) {
                    // Emptying it makes advice taps wait for the next reply, which assigns a fresh
                    // list.
                    docAdviceManagers.clear();
                }
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_COST_MANAGER:
                // Mode 17 displays cost data through adapter1, yet this step clears
                // oldManDrugManagerList under the same ConsHB.isNotEmpty rule.
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    oldManDrugManagerList.clear();
                }
                // Cost results are read from adapter1's data on tap, so the step above does not
                // change what cost taps see.
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
            case ConsHB.FROM_ADDRESS_BOOK:
                // Mode 15 displays users through adapter1, yet this step clears
                // oldManDrugManagerList under the same ConsHB.isNotEmpty rule.
                if (ConsHB.isNotEmpty(oldManDrugManagerList)) {
                    oldManDrugManagerList.clear();
                }
                // Address-book taps also read from adapter1's data, which the next reply replaces
                // through setDatas.
                if (TextUtils.isEmpty(key)) {
                    showHistory();
                } else {
                    search(key);
                }
                break;
        }
    }
}
