/*
 * A search screen that asks for keyword suggestions as the user types and switches to a two-column
 * product grid when a keyword is chosen or entered. The host toolbar reports input, enter, clear
 * and close-keyboard actions as menu items, and those handlers only record the pending text. A
 * one-second timer decides when that text has settled and sends the suggestion request. Responses
 * come back through baseHandleMessage, which refills the shared suggestion or product list and
 * notifies the adapter. mUpdateFlag blocks new suggestion requests until the previous one answers,
 * and only one of the two lists is visible at a time.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.model.AWOO_PRODUCTS;
import com.sybenix.momapp.data.model.AWOO_SEARCH_KEYWORD;
import com.sybenix.momapp.data.model.SEARCH_RESULT_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFragment extends BaseFragment implements MenuProvider {

    /**
     * Base URL for the store's product listing. initLink appends the encoded keyword to it or to
     * the debug variant below.
     */
    public static final String MOMENTUM_STORE = "https://store.example/products-list?keyword=";
    public static final String MOMENTUM_STORE_DEBUG = "https://staging.example/products-list?keyword=";

    private ConstraintLayout mResultLayout = null;
    private RecyclerView mRecyclerResultView = null;
    private RecyclerView mRecyclerView = null;
    private SearchResultAdapter mSearchResultAdapter = null;
    private SearchAdapter mSearchAdapter = null;
    private final List<String> mTextList = new ArrayList<>();
    private final List<SEARCH_RESULT_DATA> mProductList = new ArrayList<>();
    /**
     * Set while a keyword request is outstanding. The timer does nothing until the response
     * clears it.
     */
    private boolean mUpdateFlag = false;
    /**
     * Set by each input event and cleared by the next timer tick. A request therefore waits for
     * one full tick with no new typing.
     */
    private boolean mInputFlag = false;
    private String mSearchText = "";
    /**
     * Text typed but not yet acted on. The timer hands it to initSearchInput, which empties it
     * once it has been used or dropped.
     */
    private String mTmpText = "";
    private Timer mTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MappAPI.MessageCallback(this);
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        mRecyclerView = root.findViewById(R.id.search_recycle);

        mResultLayout = root.findViewById(R.id.search_recycle_result_layout);
        mResultLayout.setVisibility(View.GONE);

        mRecyclerResultView = root.findViewById(R.id.search_recycle_result);
        mRecyclerResultView.setVisibility(View.GONE);

        // Blanks the toolbar's search text each time a fresh view is built.
        setSearchText("");

        // The fragment instance outlives its view, so lists left over from an earlier view are
        // emptied here.
        if (!mTextList.isEmpty()) {
            mTextList.clear();
        }
        if (!mProductList.isEmpty()) {
            mProductList.clear();
        }

        // Polls the typed text once a second and requests keyword suggestions
        // once the input has settled
        mTime = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The task runs on the Timer's background thread. It exits if the fragment is
                // detached and otherwise moves all state and view access onto the main thread.
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    // Example: typing at 0.5 s sets mInputFlag, the tick at 1.1 s only clears it,
                    // and the tick at 2.1 s sees no new input and calls initSearchInput.
                    if (!mUpdateFlag) {
                        if (!mInputFlag) {
                            if (!mTmpText.isEmpty()) {
                                initSearchInput();
                            }
                        } else {
                            mInputFlag = false;
                        }
                    }
                });
            }
        };
        // The first tick comes after 100 ms and later ticks every 1000 ms, until onDestroyView
        // cancels the timer.
        mTime.schedule(task, 100, 1000);
        return root;
    }

    private void initSearchInput() {
        // Pending text is dropped without a request if both texts are empty or if it matches the
        // keyword already searched.
        if (mSearchText.isEmpty() && mTmpText.isEmpty()) {
            mTmpText = "";
            return;
        } else if (mSearchText.equals(mTmpText)) {
            mTmpText = "";
            return;
        }

        // Set before either branch. In the request branch, the keyword response in
        // baseHandleMessage clears it again.
        mUpdateFlag = true;
        if (!mSearchText.isEmpty() && mTmpText.isEmpty()) {
            mSearchText = "";

            mTextList.clear();
            if (mSearchAdapter != null) {
                mSearchAdapter.notifyDataSetChanged();
            }
        } else {
            // Pending text becomes the current keyword and is emptied, so the next tick does not
            // send it again.
            mSearchText = mTmpText;
            mTmpText = "";

            // The adapter is built lazily on the first request and holds mTextList, the same list
            // that updateSearch later refills.
            if (mSearchAdapter == null) {
                mSearchAdapter = new SearchAdapter(mSearchText, mTextList);
                mSearchAdapter.setOnBtnClickListener(position -> initSearchResult(mTextList.get(position)));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(mSearchAdapter);
            }

            // Locale.ROOT keeps the lowercasing independent of the device language. updateSearch
            // later passes the adapter this same lowercase form.
            MappAPI.AwooSearchKeyword(mSearchText.toLowerCase(Locale.ROOT));
            showProgress();

            // Suggestions are brought to the front and any product grid is hidden.
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            if (mRecyclerResultView.getVisibility() == View.VISIBLE) {
                mResultLayout.setVisibility(View.GONE);
                mRecyclerResultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the keyword, the pending text and the request flag, then shows an empty suggestion
     * list in place of any results.
     */
    private void initSearchClear() {
        mUpdateFlag = false;
        mSearchText = "";
        mTmpText = "";
        mTextList.clear();

        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mRecyclerResultView.getVisibility() == View.VISIBLE) {
            mResultLayout.setVisibility(View.GONE);
            mRecyclerResultView.setVisibility(View.GONE);
        }

        if (mSearchAdapter != null) {
            mSearchAdapter.setListData("", mTextList);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs a product search for a chosen suggestion or for entered text. It bypasses the timer and
     * sets the keyword directly.
     */
    private void initSearchResult(String text) {
        mSearchText = text;
        // Built once per view. Later searches reuse it and only refill mProductList.
        if (mSearchResultAdapter == null) {
            mSearchResultAdapter = new SearchResultAdapter(getContext(), mProductList);
            mSearchResultAdapter.setOnBtnClickListener(new SearchResultAdapter.OnBtnClickListener() {
                @Override
                public void onProduct(int position) {
                    initProduct(position);
                }

                @Override
                public void onLink() {
                    initLink();
                }
            });

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            // Header and footer rows take both columns and products take one. For example, [START,
            // P, P, P, END] lays out as header, P P, P, footer.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    SearchResultAdapter adapter = (SearchResultAdapter) mRecyclerResultView.getAdapter();
                    if (adapter != null) {
                        int viewType = adapter.getItemViewType(position);
                        if (viewType == SEARCH_RESULT_DATA.TYPE_START || viewType == SEARCH_RESULT_DATA.TYPE_END) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });
            mRecyclerResultView.setLayoutManager(gridLayoutManager);
            mRecyclerResultView.setAdapter(mSearchResultAdapter);

        }
        // Shows the chosen keyword in the toolbar, then requests page 1 of products and swaps the
        // suggestion list for the grid.
        setSearchText(mSearchText);

        MappAPI.AwooProducts(mSearchText, 1);
        showProgress();

        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
        }

        if (mRecyclerResultView.getVisibility() == View.GONE) {
            mResultLayout.setVisibility(View.VISIBLE);
            mRecyclerResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has an effect only when the host is MainActivity. Otherwise the toolbar is left untouched.
     */
    private void setSearchText(String text) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setSearchText(text);
        }
    }

    private void initProduct(int pos) {
        // pos is an adapter position. The header sits at index 0 of mProductList, so product
        // indexes start at 1, as they do in the adapter.
        String url = mProductList.get(pos).LinkUrl;
        OpenBrowser(url);
    }

    private void initLink() {
        String url = (ProjectDefine.mDebugMode) ? MOMENTUM_STORE_DEBUG : MOMENTUM_STORE;
        // The current keyword is encoded and appended to the store URL.
        url += Uri.encode(mSearchText);
        OpenBrowser(url);
    }

    private void updateSearch(AWOO_SEARCH_KEYWORD keyword) {
        mTextList.clear();
        for (int i = 0; i < keyword.KeywordList.size(); ++i) {
            String text = keyword.KeywordList.get(i);
            mTextList.add(text);
        }

        if (mSearchAdapter != null) {
            String text = mSearchText.toLowerCase(Locale.ROOT);
            mSearchAdapter.setListData(text, mTextList);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    private void updateSearchResult(AWOO_PRODUCTS product) {
        // Builds the list the adapter expects: a START header holding the count, one PRODUCT row
        // per item, then an END row. Three products give five rows with a header count of 3. A
        // null or empty response gives only a header with count 0, with no footer, and the
        // keyboard stays open.
        mProductList.clear();
        if (product == null || product.ProductList.isEmpty()) {
            SEARCH_RESULT_DATA firstResultData = new SEARCH_RESULT_DATA();
            firstResultData.TypeItem = SEARCH_RESULT_DATA.TYPE_START;
            firstResultData.TotalCount = 0;
            mProductList.add(firstResultData);
        } else {
            SEARCH_RESULT_DATA firstResultData = new SEARCH_RESULT_DATA();
            firstResultData.TypeItem = SEARCH_RESULT_DATA.TYPE_START;
            firstResultData.TotalCount = product.ProductList.size();
            mProductList.add(firstResultData);

            for (int i = 0; i < product.ProductList.size(); ++i) {
                AWOO_PRODUCTS.PRODUCT_ITEM item = product.ProductList.get(i);
                SEARCH_RESULT_DATA resultData = new SEARCH_RESULT_DATA();
                resultData.TypeItem = SEARCH_RESULT_DATA.TYPE_PRODUCT;
                resultData.Name = item.ProductName;
                resultData.Price = item.ProductPrice;
                resultData.ImageUrl = item.ProductImageUrl;
                resultData.LinkUrl = item.Url;
                mProductList.add(resultData);
            }

            SEARCH_RESULT_DATA endResultData = new SEARCH_RESULT_DATA();
            endResultData.TypeItem = SEARCH_RESULT_DATA.TYPE_END;
            mProductList.add(endResultData);

            closeKeyboard();
        }
        if (mSearchResultAdapter != null) {
            // Hands over the same list the adapter already holds, followed by a full refresh.
            mSearchResultAdapter.setListData(mProductList);
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    /**
     * While results are visible and scrolled down, the first back press scrolls to the top. A
     * press at the top, or in any other state, navigates up. The instanceof check holds for the
     * grid because GridLayoutManager extends LinearLayoutManager.
     */
    public void backPressed() {
        if (mRecyclerResultView.getVisibility() == View.VISIBLE) {
            if (mSearchResultAdapter != null && !mProductList.isEmpty()) {
                RecyclerView.LayoutManager layoutManager = mRecyclerResultView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (position > 0) {
                        mRecyclerResultView.smoothScrollToPosition(0);
                    } else {
                        navigateUp();
                    }
                } else {
                    navigateUp();
                }
            } else {
                navigateUp();
            }
        } else {
            navigateUp();
        }
    }

    private void navigateUp() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getNavController().navigateUp();
        }
    }

    @Override
    public void baseHandleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // keyword suggestions
            case MessageDefine.DATA_AWOO_SEARCH_KEYWORD:
                dismissProgress();
                // arg1 of 0 is handled as success, with msg.obj carrying the parsed model. Any
                // other value shows an error dialog.
                if (msg.arg1 == 0) {
                    AWOO_SEARCH_KEYWORD keyword = (AWOO_SEARCH_KEYWORD) msg.obj;
                    updateSearch(keyword);
                    // Any keyword response, success or failure, re-enables the timer.
                    mUpdateFlag = false;
                } else {
                    mUpdateFlag = false;
                    showErrorDialog(msg);
                }
                break;

            // product results
            case MessageDefine.DATA_AWOO_PRODUCTS:
                dismissProgress();
                if (msg.arg1 == 0) {
                    AWOO_PRODUCTS awooProducts = (AWOO_PRODUCTS) msg.obj;
                    updateSearchResult(awooProducts);
                    // A successful product response also clears the keyword-request flag. A failed
                    // one leaves the flag as it is.
                    mUpdateFlag = false;
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        int itemID = menuItem.getItemId();
        // Typing only records the text in the "SEARCH_TEXT" extra and marks fresh input, so the
        // timer waits. Erasing a shown keyword completely clears the screen at once instead of on
        // a later tick.
        if (itemID == R.id.action_search_input) {
            Intent intent = menuItem.getIntent();
            mTmpText = intent.getStringExtra("SEARCH_TEXT");
            mInputFlag = true;
            if (!mSearchText.isEmpty() && mTmpText.isEmpty()) {
                initSearchClear();
            }
            return true;

        } else if (itemID == R.id.action_search_enter) {
            Intent intent = menuItem.getIntent();
            initSearchResult(intent.getStringExtra("SEARCH_TEXT"));
            return true;

        } else if (itemID == R.id.action_search_clear) {
            initSearchClear();
            return true;

        } else if (itemID == R.id.action_close_keyboard) {
            closeKeyboard();
            return true;
        }
        // Returning false leaves any other menu item to other handlers.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the task from running against the views that are about to be destroyed.
        // A new view starts its own timer.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        // The next view attaches freshly built adapters to its own lists.
        mSearchAdapter = null;
        mSearchResultAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
