/*
 * Shows a vertical, endlessly scrolling list of ebooks, where the KEY_BUNDLE_TYPE_ACTION extra
 * chooses one of five requests: new, recommended, popular, category or subcategory. Each request
 * fetches page currentPage, appends the results to the shared contents list the adapter wraps,
 * notifies the adapter and advances the page. A scroll listener asks for the next page when the
 * last item is fully visible and isLoading is false, then sets isLoading, which every callback
 * path clears. Pull to refresh swaps in an empty list, rebuilds the adapter and restarts at page
 * 1. Tapping an item opens BookDetailActivity with its nid.
 */
package com.prilano.ui.reuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.siec.databinding.ActivityListEbookBinding;
import com.prilano.adapter.EbookAdapter;
import com.prilano.services.MyServices;
import com.prilano.services.model.Content;
import com.prilano.services.model.Contents;
import com.prilano.utils.Constant;
import com.prilano.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListEbookActivity extends AppCompatActivity implements Constant {
    private final String TAG = ListEbookActivity.class.getName();
    private View rootView;
    private ActivityListEbookBinding binding;
    private Bundle bundle;
    private Retrofit retrofit;
    private EbookAdapter ebookAdapter;
    /**
     * Shared by reference with the adapter; each callback appends to it, and a refresh replaces
     * it, so setUpRecyclerView must run afterwards to bind a new adapter to the new list.
     */
    private ArrayList<Content> contents = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Sent as the orderby parameter by requestPopularEbook.
     */
    private String orderbyPopular = "ib.field_bestsellers_value";
    /**
     * Sent as the orderby parameter by requestRecEbook.
     */
    private String orderbyRecoment = "recommend";
    /**
     * One of newEbook, recEbook, popularEbook, categoryEbook or categorySubEbook; any other
     * non-null value matches no case, so nothing is ever requested.
     */
    private String typeAction;
    /**
     * Next page to fetch, starting at 1. It advances only after a non-empty page, so an empty or
     * failed page is asked for again on the next bottom scroll.
     */
    private int currentPage = 1;

    /**
     * Set by the scroll listener when it starts a request and cleared by every callback path, so
     * only one page load is started at a time from scrolling.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListEbookBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);

        bundle = getIntent().getExtras();
        // Switching on a null String throws NullPointerException, so callers must supply this
        // extra.
        typeAction = bundle.getString("KEY_BUNDLE_TYPE_ACTION");

        setupComponent();
        // The adapter must exist before any response calls notifyDataSetChanged, so it is built
        // before the first request.
        setUpRecyclerView();

        switch (typeAction) {
            case "newEbook":
                requestNewEbook();
                break;
            case "recEbook":
                requestRecEbook();
                break;
            case "popularEbook":
                requestPopularEbook();
                break;
            case "categoryEbook":
                requestCategoryEbook();
                break;
            case "categorySubEbook":
                requestSubCategoryEbook();
                break;
        }
    }

    private void setupComponent() {
        binding.appbarBack.backBtn.setOnClickListener(v -> finish());
        binding.appbarBack.titleAppbar.setText(bundle.getString("KEY_BUNDLE_TITLE"));
        binding.appbarBack.titleAppbar.setSelected(true);

        // A refresh resets all paging state, a new list, a new adapter, isLoading false and page
        // 1, before reissuing the same request type.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            contents = new ArrayList<>();
            setUpRecyclerView();

            isLoading = false;
            currentPage = 1;

            switch (typeAction) {
                case "newEbook":
                    requestNewEbook();
                    break;
                case "recEbook":
                    requestRecEbook();
                    break;
                case "popularEbook":
                    requestPopularEbook();
                    break;
                case "categoryEbook":
                    requestCategoryEbook();
                    break;
                case "categorySubEbook":
                    requestSubCategoryEbook();
                    break;
            }
        });
    }

    /**
     * Fetches the next page with no ordering or filter; the other four request methods differ only
     * in their extra query parameters.
     */
    private void requestNewEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // Query carries the uid from Utils.getUid() and the page number.
        retrofit
                .create(MyServices.class)
                .getContents("http://library.example/silovelibrarydotnet/" + "/" + "get_ebooks.json" + "?uid=" + Utils.getUid() + "&page=" + currentPage)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        // Every branch clears isLoading and hides the progress; only a successful,
                        // result-true, non-empty page appends items, advances the page and shows
                        // the list.
                        if (response.isSuccessful()) {
                            if (response.body().isResult()) {
                                if (response.body().getOutput().size() > 0) {
                                    // Example: page 1 with 10 items gives contents.size() of 10
                                    // and currentPage 2, so the next bottom scroll asks for page
                                    // 2.
                                    for (Content content : response.body().getOutput()) {
                                        contents.add(content);
                                    }

                                    ebookAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    currentPage++;

                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.progressCircular.setVisibility(View.GONE);
                                } else {
                                    isLoading = false;
                                    binding.progressCircular.setVisibility(View.GONE);
                                }
                            } else {
                                isLoading = false;
                                binding.progressCircular.setVisibility(View.GONE);
                            }
                        } else {
                            isLoading = false;
                            binding.progressCircular.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        // Clearing the flag lets the next bottom scroll retry the same page, since
                        // currentPage was not advanced.
                        isLoading = false;
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });

        // enqueue returns immediately, so the pull spinner stops before the response arrives;
        // progressCircular remains the loading indicator.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, with orderby set to orderbyRecoment.
     */
    private void requestRecEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        retrofit
                .create(MyServices.class)
                .getContents("http://library.example/silovelibrarydotnet/" + "/" + "get_ebooks.json" + "?uid=" + Utils.getUid() + "&orderby=" + orderbyRecoment + "&page=" + currentPage)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isResult()) {
                                if (response.body().getOutput().size() > 0) {
                                    for (Content content : response.body().getOutput()) {
                                        contents.add(content);
                                    }

                                    ebookAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    currentPage++;

                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.progressCircular.setVisibility(View.GONE);
                                } else {
                                    isLoading = false;
                                    binding.progressCircular.setVisibility(View.GONE);
                                }
                            } else {
                                isLoading = false;
                                binding.progressCircular.setVisibility(View.GONE);
                            }
                        } else {
                            isLoading = false;
                            binding.progressCircular.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        isLoading = false;
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });

        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, with orderby set to orderbyPopular.
     */
    private void requestPopularEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        retrofit.create(MyServices.class)
                .getContents("http://library.example/silovelibrarydotnet/" + "/" + "get_ebooks.json" + "?uid=" + Utils.getUid() + "&orderby=" + orderbyPopular + "&page=" + currentPage)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isResult()) {
                                if (response.body().getOutput().size() > 0) {
                                    for (Content content : response.body().getOutput()) {
                                        contents.add(content);
                                    }

                                    ebookAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    currentPage++;

                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.progressCircular.setVisibility(View.GONE);
                                } else {
                                    isLoading = false;
                                    binding.progressCircular.setVisibility(View.GONE);
                                }
                            } else {
                                isLoading = false;
                                binding.progressCircular.setVisibility(View.GONE);
                            }
                        } else {
                            isLoading = false;
                            binding.progressCircular.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        isLoading = false;
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });

        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, filtered by a where clause on the category id extra plus a
     * wheresub parameter from the subcategory id extra.
     */
    private void requestCategoryEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        retrofit
                .create(MyServices.class)
                .getContents("http://library.example/silovelibrarydotnet/" + "/" +
                        "get_ebooks.json" +
                        "?uid=" + Utils.getUid() +
                        "&where=and+rc.field_category_tid=" + bundle.getString("KEY_BUNDLE_CATEGORY_ID") +
                        "&wheresub=" + bundle.getString("KEY_BUNDLE_SUBCATEGORY_ID") +
                        "&page=" + currentPage)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isResult()) {
                                if (response.body().getOutput().size() > 0) {
                                    for (Content content : response.body().getOutput()) {
                                        contents.add(content);
                                    }
                                    ebookAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    currentPage++;

                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.progressCircular.setVisibility(View.GONE);
                                } else {
                                    isLoading = false;
                                    binding.progressCircular.setVisibility(View.GONE);
                                }
                            } else {
                                isLoading = false;
                                binding.progressCircular.setVisibility(View.GONE);
                            }
                        } else {
                            isLoading = false;
                            binding.progressCircular.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        isLoading = false;
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });

        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, filtered only by the where clause built from
     * KEY_BUNDLE_CATEGORY_ID, with no wheresub parameter.
     */
    private void requestSubCategoryEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        retrofit
                .create(MyServices.class)
                .getContents("http://library.example/silovelibrarydotnet/" + "/" +
                        "get_ebooks.json" +
                        "?uid=" + Utils.getUid() +
                        "&where=and+rc.field_category_tid=" + bundle.getString("KEY_BUNDLE_CATEGORY_ID") +
                        "&page=" + currentPage)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isResult()) {
                                if (response.body().getOutput().size() > 0) {
                                    for (Content content : response.body().getOutput()) {
                                        contents.add(content);
                                    }
                                    ebookAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                    currentPage++;

                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.progressCircular.setVisibility(View.GONE);
                                } else {
                                    isLoading = false;
                                    binding.progressCircular.setVisibility(View.GONE);
                                }
                            } else {
                                isLoading = false;
                                binding.progressCircular.setVisibility(View.GONE);
                            }
                        } else {
                            isLoading = false;
                            binding.progressCircular.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        isLoading = false;
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });

        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a vertical layout manager and a new adapter over the current contents list, passing 1
     * as the third argument, and wires item clicks to the detail screen.
     */
    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        ebookAdapter = new EbookAdapter(this, contents, 1);
        binding.recyclerView.setAdapter(ebookAdapter);

        // The detail screen needs only the nid; it fetches everything else itself.
        ebookAdapter.setItemClickListener((position, content) -> startActivity(new Intent(ListEbookActivity.this, BookDetailActivity.class)
                .putExtra("KEY_BUNDLE_NID", content.getNid())));

        // Drives endless scrolling by requesting the next page of the current type once the list's
        // end is reached.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.d(TAG, "onScrolled : " + isLoading);
                if (!isLoading) {
                    Log.d(TAG, "will load more");

                    Log.d(TAG, (contents.size() - 1) + "");
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The list counts as at its end when the last completely visible position is
                    // the last index, for example position 9 with 10 items loaded.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == contents.size() - 1) {
                        // bottom of list!
                        Log.d(TAG, "bottom of list!");
                        switch (typeAction) {
                            case "newEbook":
                                requestNewEbook();
                                break;
                            case "recEbook":
                                requestRecEbook();
                                break;
                            case "popularEbook":
                                requestPopularEbook();
                                break;
                            case "categoryEbook":
                                requestCategoryEbook();
                                break;
                            case "categorySubEbook":
                                requestSubCategoryEbook();
                                break;
                        }
                        // Set after the request is enqueued; Retrofit delivers callbacks on the
                        // main thread, so no callback can clear the flag before this handler
                        // returns.
                        isLoading = true;
                    }
                }
            }
        });
    }

}
