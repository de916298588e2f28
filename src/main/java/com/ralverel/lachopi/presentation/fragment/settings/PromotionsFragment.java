/*
 * Promotions screen with a single action. The send button opens an email app addressed to the
 * promotions contact. When no email app exists, it shows a toast instead. On start it reports the
 * update-fragment mode and the promotions title to the host.
 */
package com.ralverel.lachopi.presentation.fragment.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;

public class PromotionsFragment extends BaseFragment {
    public static final String TAG = "PromotionsFragment";

    public static PromotionsFragment newInstance() {
        return new PromotionsFragment();
    }

    public PromotionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInject() {
        getFragementComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotions;
    }

    @OnClick(R.id.btn_send_promotion)
    public void onSendPromotionClick() {
        // Only the address is set, with no subject or body, unlike the contact screen's email.
        final Uri uri = Uri.parse("mailto:" + getString(R.string.promotion_contact_email));
        final Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(uri);
        try {
            startActivity(i);
        } catch (final ActivityNotFoundException err) {
            Toast.makeText(getActivity(), getString(R.string.you_need_configure_email_account), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when no callback is set.
        if (fragmentCallback != null) fragmentCallback.onFragmentStart(MainActivity.UPDATE_FRAGMENT, getString(R.string.promotions));
    }

    @Override
    public void doActionAfterChecked() {

    }
}
