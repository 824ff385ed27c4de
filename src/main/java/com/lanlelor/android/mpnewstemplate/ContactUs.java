/*
 * Feedback form screen with name, email and description fields and a send button. A tap on send
 * hides the keyboard and then checks the network and each field in order, showing a toast for the
 * first problem. Once every check passes, sendContactUs builds a ContactUsObject payload. The
 * payload includes purchase and ad state, memory, root status and config versions, and is posted
 * through ServiceManager while a loader covers the form.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordanor.classes.ContactUsObject;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.RootUtil;
import com.lanlelor.android.widgets.DamascusEditText;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends TitleAndBackButtonActivity
{
	private ProgressBar horizontalProgressBar;

	private TextView name;
	private DamascusEditText nameValue;

	private TextView email;
	private DamascusEditText emailValue;

	private TextView description;
	private DamascusEditText descriptionValue;

	private Button sendButton;
	private Loader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The loader must exist before any send can show it. Views are wired next, so the button
		// can reach both.
		initializeLoader();
		initializeViews();
	}

	public void initializeViews()
	{
		horizontalProgressBar = (ProgressBar) findViewById(R.id.ureport_progress_bar);

		name = (TextView) findViewById(R.id.ureport_details_name);
		name.setText(getString(R.string.ureport_name));
		nameValue = (DamascusEditText) findViewById(R.id.ureport_details_name_value);

		email = (TextView) findViewById(R.id.ureport_details_email);
		email.setText(getString(R.string.ureport_email));
		emailValue = (DamascusEditText) findViewById(R.id.ureport_details_email_value);

		description = (TextView) findViewById(R.id.ureport_details_description);
		description.setText(getString(R.string.ureport_description));
		descriptionValue = (DamascusEditText) findViewById(R.id.ureport_details_description_value);

		sendButton = (Button) findViewById(R.id.ureport_send_button);
		sendButton.setText(getString(R.string.ureport_send));

		sendButton.setBackgroundColor(MyUtility.getPrimaryColor());
		sendButton.setOnTouchListener(new DegradeAlphaTouchListener()
		{
			@Override
			public void viewIsClicked()
			{
				super.viewIsClicked();

				MyUtility.hideSoftKeyboard(ContactUs.this);
				if (MyUtility.isNetworkAvailable(ContactUs.this))
				{
					// Checks run in order: network, then name, then email, then description. The
					// name needs more than two untrimmed characters, so "ab" is rejected and "abc"
					// passes.
					if (nameValue.getText().toString().length() > 2)
					{
						if (MyUtility.isValidEmail(emailValue.getText().toString().trim()))
						{
							if (descriptionValue.getText().toString().length() > 2)
							{
								sendContactUs();
							}
							else
							{
								MyUtility.showToast(getString(R.string.ureport_invalid_description));
							}
						}
						else
						{
							// A blank email gets its own prompt, distinct from the
							// malformed-address message.
							if (emailValue.getText().toString().trim().length() == 0)
							{
								MyUtility.showToast(getString(R.string.ureport_enter_email));
							}
							else
							{
								MyUtility.showToast(getString(R.string.ureport_invalid_email));
							}
						}
					}
					else
					{
						MyUtility.showToast(getString(R.string.ureport_invalid_name));
					}
				}
				else
				{
					MyUtility.showNoInternetPopup(noInternetDialog, ContactUs.this);
				}
			}
		});
	}

	private void sendContactUs()
	{
		JSONObject params;
		try
		{

			String purchaseState = "";
			// purchaseState stays empty when no store query has created the purchase utility yet.
			if (inAppPurchaseUtility != null)
			{
				if (inAppPurchaseUtility.inAppPurchaseUtilityAvailable)
				{
					purchaseState = "Enabled";
				}
				else
				{
					purchaseState = "No Account";
				}
			}

			String purchaseItem = "";


			// Uses the isAdsPurchased flag from GeneralActivity, which stays true until a store
			// query reports otherwise.
			if (isAdsPurchased)
			{
				purchaseItem = "Ad Purchased";
			}
			else
			{
				purchaseItem = "Ad Not Purchased";

			}


			loader.showLoader();
			// The description is sent as a list of unsigned UTF-8 byte values, not as text. For
			// example, "é" encodes to bytes -61 and -87, which are sent as 195 and 169.
			params = new ContactUsObject(this, MyUtility.getLanguageId(), nameValue.getText().toString(), emailValue.getText().toString().trim(), changeToUnsigned(descriptionValue.getText().toString().getBytes(Charset.forName("UTF-8"))), purchaseItem, MyUtility.getAvailableMemory(this), purchaseState, "", "", 0, "", RootUtil.isDeviceRooted()).getObject();

			// Versions come from the loaded configurations. The string "0" is used for both when
			// no configurations have arrived.
			if (mpConfigs != null)
			{
				params.put("MajorVersion", mpConfigs.getMajorVersion());
				params.put("MinorVersion", mpConfigs.getMinorVersion());
			}
			else
			{
				params.put("MajorVersion", "0");
				params.put("MinorVersion", "0");
			}
			ServiceManager manager = new ServiceManager(this, false);
			manager.sendContactUs(params.toString(), new CallBack()
			{
				@Override
				public void run(Object... args)
				{
					// The form is cleared only once the server has taken it; otherwise it stays
					// for another try.
					loader.removeLoader();
					if (((ResponseData) args[0]).responseCode != 200)
					{
						MyUtility.showToast(getString(R.string.ureport_upload_failed));
						return;
					}
					nameValue.setText("");
					emailValue.setText("");
					descriptionValue.setText("");
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.activity_contact_us;
	}

	@Override
	public boolean showAds()
	{
		// Turning ads off makes GeneralActivity skip sizing the banner and hide the ad layout once
		// purchases are known.
		return false;
	}

	@Override
	public String getTitleName()
	{
		return getString(R.string.drawer_send_feedback);
	}

	@Override
	public int getAdLayoutId()
	{
		return R.id.ad_layout;
	}

	// Converts each byte to its unsigned value (0-255)
	private Object[] changeToUnsigned(byte[] b)
	{
		Object[] unsigned = new Object[b.length];
		for (int i = 0; i < b.length; i++)
			unsigned[i] = b[i] & 0xFF;
		return unsigned;
	}

	public void initializeLoader()
	{
		loader = new Loader();
		loader.initialize(this, findViewById(R.id.loader_view));
	}
}
