/*
 * Shows a support screen whose sections switch on a ProStatus value pushed in from outside through
 * setProStatus, and forwards taps on the buy button to the hosting activity, which must implement
 * SupportFragmentListener. The status is kept in a field so it outlives view teardown, and
 * onCreateView reapplies it to the freshly inflated views.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.shortcuts.R;

public class SupportFragment extends Fragment {

    /**
     * Set in onAttach by casting the activity; a host that does not implement the interface fails
     * there with ClassCastException.
     */
    private SupportFragmentListener listener;

    private View buyProButton;
    private View noBillingInfo;
    private View noProView;
    private View proView;

    /**
     * Starts as UNKNOWN, so before any setProStatus call the screen shows the non-pro section and
     * the no-billing notice.
     */
    private ProStatus proStatus = ProStatus.UNKNOWN;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SupportFragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        buyProButton = view.findViewById(R.id.buy_pro_button);
        buyProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyClicked();
            }
        });

        noBillingInfo = view.findViewById(R.id.no_billing_info);

        noProView = view.findViewById(R.id.support_no_pro_info);
        proView = view.findViewById(R.id.support_pro_info);

        // Applies whatever status arrived while no view existed.
        updateUI();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views; setProStatus checks getView, so updateUI, which needs these fields,
        // is not reached after this.
        proView = null;
        noProView = null;
        buyProButton = null;
        noBillingInfo = null;
    }

    /**
     * ENABLED shows only proView; DISABLED shows noProView and the buy button; UNKNOWN and
     * BILLING_NOT_AVAILABLE show noProView and noBillingInfo. All four view fields must be set.
     */
    private void updateUI() {
        proView.setVisibility(proStatus == ProStatus.ENABLED ? View.VISIBLE : View.GONE);
        noProView.setVisibility(proStatus != ProStatus.ENABLED ? View.VISIBLE : View.GONE);
        buyProButton.setVisibility(proStatus == ProStatus.DISABLED ? View.VISIBLE : View.GONE);
        noBillingInfo.setVisibility((proStatus == ProStatus.UNKNOWN || proStatus == ProStatus.BILLING_NOT_AVAILABLE) ? View.VISIBLE : View.GONE);
    }

    public void setProStatus(ProStatus proStatus) {
        this.proStatus = proStatus;
        if (getView() != null) {     // view could be destroyed before called. So check
            updateUI();
        }
    }

    public interface SupportFragmentListener {
        public void onBuyClicked();
    }
}
