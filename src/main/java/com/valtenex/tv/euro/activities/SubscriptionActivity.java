/*
 * Lists subscription products and starts a purchase when one is tapped. When the billing manager
 * reports ready through onBillingReady, loadSkus queries details for its "subs" ids. The response
 * fills the SkuPackage rows for the adapter and skuDetailsList in the same order, so a row
 * position indexes the details to buy. A purchase update shows the dialog again, clears the
 * details and queries anew.
 */
package com.valtenex.tv.euro.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.adapters.PackageAdapter;
import com.valtenex.tv.euro.billing.BillingCallback;
import com.valtenex.tv.euro.billing.BillingManager;
import com.valtenex.tv.euro.billing.SkuPackage;
import com.valtenex.tv.euro.listeners.ReloadListener;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends AppCompatActivity implements BillingCallback, ReloadListener {

    private BillingManager billingManager;
    RecyclerView packagesList;
    RecyclerView.Adapter packageAdapter;
    ImageView backButton;
    private ProgressDialog progressDialog;
    private String logTag = "billingImpl";

    /**
     * Follows the displayed rows one to one: onItemClick uses a row position as the index into
     * this list.
     */
    final List<SkuDetails> skuDetailsList = new ArrayList<>();

    private void setupBackButton() {
        this.backButton = findViewById(R.id.backBtn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SubscriptionActivity.this.onBackPressed();
            }
        });
    }

    private void showPackages(List<SkuPackage> packageList) {
        this.packagesList = findViewById(R.id.recycler_view_packages);
        this.packagesList.setLayoutManager(new LinearLayoutManager(this));
        this.packageAdapter = new PackageAdapter(this, packageList, this);
        this.packagesList.setAdapter(this.packageAdapter);
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void loadSkus() {
        final List<SkuPackage> skuPackages = new ArrayList<>();
        SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // With any non-OK code or a null list nothing is added and the dialog stays open.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails skuDetails : list) {
                        Log.i(SubscriptionActivity.this.logTag, "Found sku: " + skuDetails);
                        skuPackages.add(new SkuPackage(skuDetails.getSku(), skuDetails.getTitle(), skuDetails.getPrice(), skuDetails.getDescription(), skuDetails.getSubscriptionPeriod()));
                        SubscriptionActivity.this.skuDetailsList.add(skuDetails);
                    }
                    // An empty result keeps whatever adapter was set before, but the dialog is
                    // still dismissed.
                    if (skuPackages.size() != 0) {
                        SubscriptionActivity.this.showPackages(skuPackages);
                    }
                    SubscriptionActivity.this.dismissProgress();
                }
            }
        };
        List<String> skuList = this.billingManager.getSkuIds("subs");
        this.billingManager.querySkuDetails("subs", skuList, skuDetailsListener);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position maps to the right details only because both lists are filled by the same
        // loop, in the same order.
        this.billingManager.launchPurchase(this.skuDetailsList.get(position));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        this.billingManager = new BillingManager(this, this);

        setupBackButton();
        // The dialog opens before billing is ready and stays until a successful response dismisses
        // it.
        showProgress();
    }

    void showProgress() {
        this.progressDialog = ProgressDialog.show(this, "Getting Packages!", "Please Wait", true);
        // Neither back nor a touch outside closes it; only dismissProgress does.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void clearAndReload() {
        // Shows the dialog again and empties the details before querying, so the new rows index
        // from zero.
        showProgress();
        this.skuDetailsList.clear();
        loadSkus();
    }

    @Override
    public void reloadPackages() {
        loadSkus();
    }

    @Override
    public void onBillingReady() {
        reloadPackages();
    }

    @Override
    public void onPurchasesUpdated() {
        clearAndReload();
    }
}
