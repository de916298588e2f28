/*
 * Contact screen with call, SMS, email and web actions. The call and web buttons open context
 * menus built in onCreateContextMenu. onContextItemSelected then either dials the chosen number
 * through doActionAfterChecked or opens a URL from webs, indexed by the item id. permissionRequest
 * and itemSelected are shared state, set just before doActionAfterChecked so that method knows
 * which intent to fire. Email sends a mailto URI whose body carries device and app details.
 */
package com.ralverel.lachopi.presentation.fragment.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;

public class ContactUsFragment extends BaseFragment {

	public static final String TAG = "ContactUsFragment";

	private final int SMS_PERMISSION = 0;
	private final int CALL_PERMISSION = 1;

	/**
	 * Tells doActionAfterChecked which intent to start. The message button and the call menu item
	 * both set it before calling that method.
	 */
	private int permissionRequest = CALL_PERMISSION;
	/**
	 * Set only by the call menu. Its title is the number that gets dialed.
	 */
	MenuItem itemSelected;

	/**
	 * Indexed by the web menu item ids 0, 1 and 2, which map to the site, Facebook and Twitter
	 * links in that order.
	 */
	private Item[] webs;

	public static ContactUsFragment newInstance() {
		return new ContactUsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// registerForContextMenu needs btnCall and btnWeb to be bound already when
		// super.onCreateView returns.
		webs = new Item[]{new Item(getString(R.string.web_site_link)), new Item(getString(R.string.facebook_link)),
				new Item(getString(R.string.twitter_link))};

		registerForContextMenu(btnCall);
		registerForContextMenu(btnWeb);

		return v;
	}

	@Override
	protected void initInject() {
		getFragementComponent().inject(this);
	}

	@OnClick(R.id.btn_call)
	public void onBtnCallClick() {
		// openContextMenu makes the system call onCreateContextMenu for this button, so a plain
		// tap shows the menu without a long press.
		getActivity().openContextMenu(btnCall);
	}

	@OnClick(R.id.btn_web)
	public void onBtnWebClick() {
		getActivity().openContextMenu(btnWeb);
	}

	@OnClick(R.id.btn_email)
	public void onBtnEmailClick() {
		// Model ends in a newline and devInfo adds another, which leaves a blank line after the
		// device line. For example, the device part reads "<device> <manufacturer> <model>", then
		// two line breaks, then the app line.
		String model = Build.MODEL+"\n";
		String devInfo = getString(R.string.device)+" "
				+Build.MANUFACTURER+" "+model+"\n";
		String appInfo = getString(R.string.app)+" "+getString(R.string.app_name)+"\n";
		String appVersion = getString(R.string.app_version)+" 1.17.5\n";
		String osInfo = getString(R.string.android_version)+" "+android.os.Build.VERSION.RELEASE+"\n";
		// Uri.encode escapes spaces and newlines in the subject and body, so they survive inside
		// the mailto query.
		final Uri uri = Uri.parse("mailto:" + getString(R.string.contact_email)+
				"?subject="+Uri.encode(getString(R.string.email_contact_subject))+
				"&body="+Uri.encode(getString(R.string.email_contact_body)+ "\n" +
				"\n" +
				"\n"+devInfo+appInfo+appVersion+osInfo));
		final Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(uri);
		try {
			startActivity(i);
		} catch (final ActivityNotFoundException err) {
			Toast.makeText(getActivity(), getString(R.string.you_need_configure_email_account), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doActionAfterChecked() {
		// The SMS branch always texts the contact_cell number. The call branch dials whatever
		// number the user picked in the menu.
		if (permissionRequest == SMS_PERMISSION) {
			final Intent i = new Intent(Intent.ACTION_SENDTO);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setType("vnd.android-dir/mms-sms");
			i.setData(Uri.parse("sms:" + getString(R.string.contact_cell)));
			startActivity(i);
		} else if (permissionRequest == CALL_PERMISSION) {
			final Intent i = new Intent(Intent.ACTION_DIAL);
			// itemSelected must be non-null here. Only the btn_call case of onContextItemSelected
			// sets it.
			i.setData(Uri.parse("tel:" + itemSelected.getTitle()));
			startActivity(i);
		}
	}

	@OnClick(R.id.btn_message)
	public void onBtnMessageClick() {
		permissionRequest = SMS_PERMISSION;
		doActionAfterChecked();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		switch (v.getId()) {
			case R.id.btn_call:
				menu.setHeaderTitle(getString(R.string.make_call));
				// Both call items use the button's id as their item id, so onContextItemSelected
				// routes either one to the dial branch. Only the title, the number, tells them
				// apart.
				menu.add(Menu.NONE, v.getId(), Menu.NONE,
						getString(R.string.contact_cell));
				menu.add(Menu.NONE, v.getId(), Menu.NONE,
						getString(R.string.contact_fix));
				break;
			case R.id.btn_web:
				menu.setHeaderTitle(getString(R.string.chopi_in_web));
				// These item ids are used directly as indexes into webs.
				menu.add(Menu.NONE, 0, Menu.NONE, R.string.web_site);
				menu.add(Menu.NONE, 1, Menu.NONE, R.string.facebook);
				menu.add(Menu.NONE, 2, Menu.NONE, R.string.twitter);
				break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any id other than btn_call is treated as an index into webs. The web items must
		// therefore keep ids 0 to 2 in the same order as webs.
		switch (item.getItemId()) {
			case R.id.btn_call:
				itemSelected = item;
				permissionRequest = CALL_PERMISSION;
				doActionAfterChecked();
				break;
			default:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(webs[item.getItemId()].title)));
				break;
		}
		// Returning true marks the selection as handled.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (fragmentCallback != null) fragmentCallback.onFragmentStart(MainActivity.UPDATE_FRAGMENT, getString(R.string.contact));
	}

	@BindView(R.id.btn_call)
	Button btnCall;

	@BindView(R.id.btn_web)
	Button btnWeb;

	/**
	 * Wraps one link string. title holds a URL here, not a label.
	 */
	private class Item {
		String title;

		public Item(String title) {
			super();
			this.title = title;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_contact_us;
	}

}
