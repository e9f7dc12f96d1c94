/*
 * Shows the details of one ebook, chosen by the nid passed in the intent extras, and lets the user
 * borrow, return or reserve it or open a sample page. requestEbook fetches the record for the
 * current uid and nid, fills the views from the first returned item, and stores its status.
 * onBorrow reads that stored status to pick the endpoint and button type, and after a successful
 * call it runs requestEbook again so the status and button label are refreshed. One lazily built
 * Retrofit instance is shared by both requests.
 */
package com.prilano.ui.reuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.siec.R;
import com.ilovelibrary.v3.patch1.siec.databinding.ActivityBookDetailBinding;
import com.prilano.services.MyServices;
import com.prilano.services.model.Content;
import com.prilano.services.model.Contents;
import com.prilano.services.model.ResponseApi;
import com.prilano.utils.Constant;
import com.prilano.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookDetailActivity extends AppCompatActivity implements Constant {
    private String TAG = BookDetailActivity.class.getName();
    private View rootView;
    private ActivityBookDetailBinding binding;
    private Bundle bundle;
    private Retrofit retrofit;
    /**
     * Node id from the extras: the nid parameter of the detail query, the ebookid parameter of the
     * borrow call and the last segment of the sample URL.
     */
    private String nid;
    /**
     * Last status reported by the server, 0 until the first successful load; onBorrow relies on
     * it, so a tap before any load sends the default borrow request.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookDetailBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);

        bundle = getIntent().getExtras();
        // Callers must supply KEY_BUNDLE_NID; if the key is missing, the string "null" ends up in
        // every URL built from nid.
        nid = bundle.getString("KEY_BUNDLE_NID");

        setUpAppBar();
        // The request is enqueued asynchronously, so the listeners below are wired before any
        // response arrives.
        requestEbook();
        setupOnRefresh();

        binding.borrowBtn.setOnClickListener(v -> onBorrow());

        binding.exampleBtn.setOnClickListener(v -> onExample());
    }

    private void setUpAppBar() {
        binding.appbarBack.backBtn.setOnClickListener(v -> finish());
        binding.appbarBack.titleAppbar.setText("");

        binding.appbarBack.getRoot().setBackgroundColor(getColor(R.color.colorSystemGray5));

        binding.appbarBack.backBtn.setColorFilter(getColor(R.color.colorMain));
    }

    private void setupOnRefresh() {
        // A pull starts a new request and clears the pull spinner at once; progressCircular shows
        // the loading state until the callback hides it.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            requestEbook();
            if (binding.swipeRefreshLayout.isRefreshing()) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void requestEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        // Built once and reused by onBorrow, which has the same guard.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        retrofit
                .create(MyServices.class)
                .getContent("http://library.example/silovelibrarydotnet/" + "/" + "get_ebook.json" + "?uid=" + Utils.getUid() + "&nid=" + nid)
                .enqueue(new Callback<Contents>() {
                    @Override
                    public void onResponse(Call<Contents> call, Response<Contents> response) {
                        // The isDestroyed check keeps a late response from filling views or
                        // starting a Glide load after the activity is gone, since Glide rejects a
                        // destroyed activity.
                        if (response.isSuccessful() && !isDestroyed()) {
                            if (response.body().isResult()) {
                                // Only the first item of a non-empty output is shown; an empty
                                // output leaves the scroll view as it was.
                                if (response.body().getOutput().size() > 0) {
                                    binding.rootContentScrollview.setVisibility(View.VISIBLE);

                                    Content content = response.body().getOutput().get(0);
                                    // The same splash drawable serves as placeholder and as error
                                    // image.
                                    Glide
                                            .with(BookDetailActivity.this)
                                            .load(content.getCoverurl())
                                            .error(R.drawable.splash_screen)
                                            .placeholder(R.drawable.splash_screen)
                                            .into(binding.ebookImage);

                                    Log.d(TAG, content.getCoverurl());

                                    // Status 1 to 4 each set their own label; any other value
                                    // leaves the previous label in place.
                                    switch (content.getStatus()){
                                        case 1:
                                            binding.borrowBtn.setText("ยืม");
                                            break;
                                        case 2:
                                            binding.borrowBtn.setText("คืน");
                                            break;
                                        case 3:
                                            binding.borrowBtn.setText("จอง");
                                            break;
                                        case 4:
                                            binding.borrowBtn.setText("กำลังจอง");
                                            break;
                                    }

                                    // Kept for onBorrow, which maps it to the request type.
                                    status = content.getStatus();

                                    binding.ebookName.setText(content.getNode_title());
                                    binding.ebookAuthor.setText(content.getAuthor());
                                    binding.ebookPublisher.setText(content.getPublisher_name());
                                    binding.ebookYear.setText(content.getPrint_year());
                                    binding.ebookCategory.setText(content.getCategory_name());
                                    binding.ebookSubCategory.setText(content.getSub_category_name());

                                    // The server sends "-" when there is no subcategory, and the
                                    // row is then hidden.
                                    if (content.getSub_category_name().equals("-")) {
                                        binding.layoutSubCategory.setVisibility(View.GONE);
                                    } else {
                                        binding.layoutSubCategory.setVisibility(View.VISIBLE);
                                    }

                                    binding.ebookQty.setText(content.getQty());
                                    binding.ebookDescription.setText(content.getDescription());
                                }
                            }
                        }

                        // Runs on every response path, including unsuccessful, destroyed or empty
                        // cases.
                        binding.progressCircular.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Contents> call, Throwable t) {
                        Log.d(TAG, "Request news data fail : " + t);

                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                            binding.rootContentScrollview.setVisibility(View.GONE);
                        } catch (Exception ignored) {

                        }
                    }
                });
    }

    /**
     * Maps status to a request: 1 gives borrow via add_borrow_book, 2 gives return via
     * add_borrow_return, 3 gives reserve via add_borrow_book; any other value, such as 0 or 4,
     * keeps the initial borrow and add_borrow_book.
     */
    private void onBorrow() {
        binding.progressCircular.setVisibility(View.VISIBLE);

        String apiRequest = "add_borrow_book";
        String type = "borrow";

        switch (status) {
            case 1:
                type = "borrow";
                apiRequest = "add_borrow_book";
                break;
            case 2:
                type = "return";
                apiRequest = "add_borrow_return";
                break;
            case 3:
                type = "reserve";
                apiRequest = "add_borrow_book";
                break;
        }

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        MyServices myServices = retrofit
                .create(MyServices.class);

        // Example: with status 2 this calls add_borrow_return.json on the base URL with the uid,
        // ebookid set to nid and buttontype=return.
        String api_borrow = "http://library.example/silovelibrarydotnet/" + apiRequest + ".json" + "?uid=" + Utils.getUid() + "&ebookid=" + nid + "&buttontype=" + type;
        Log.d(TAG, "onBorrow" + api_borrow);
        myServices
                .borrow(api_borrow)
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        // On an error status the progress is hidden here and the details are not
                        // reloaded.
                        if (!response.isSuccessful()) {
                            // an unsuccessful response carries no parsed body
                            String message = response.body() != null ? response.body().getMessage() : response.message();
                            Toast.makeText(BookDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            binding.progressCircular.setVisibility(View.GONE);
                        } else {
                            // On success the reload hides the progress in its own callback and
                            // updates status and button label.
                            Toast.makeText(BookDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            requestEbook();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        try {
                            binding.progressCircular.setVisibility(View.GONE);
                            Toast.makeText(BookDetailActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void onExample() {
        // The sample URL ends with nid and is opened in WebViewActivity with a fixed title.
        String url = "http://library.example/tm/example-ebook/" + nid;
        Log.d(TAG, "URL : " + url);
        startActivity(new Intent(BookDetailActivity.this, WebViewActivity.class)
                .putExtra("KEY_BUNDLE_URL", url)
                .putExtra("KEY_BUNDLE_TITLE", "ตัวอย่างหนังสือ"));
    }
}
