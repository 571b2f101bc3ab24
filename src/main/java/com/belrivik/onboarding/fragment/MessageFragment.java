package com.belrivik.onboarding.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.activity.WebViewActivity;
import com.belrivik.onboarding.connect.Constants;
import com.belrivik.onboarding.util.TimeUtil;
import com.belrivik.sdk.BelrivikException;
import com.belrivik.sdk.Configuration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 消息列表：每页 OnBoardingApplication.pageSize 条，滑到列表底部时读取下一页。
 */
public class MessageFragment extends Fragment {
	ListView listView;
	List<JSONObject> messages = new ArrayList<JSONObject>();
	MessageAdapter adapter = new MessageAdapter();
	int pageNumber = 0;
	boolean loading = false;
	boolean noMore = false;

	public static MessageFragment newInstance(Bundle args) {
		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_layou, container, false);
		listView = (ListView) view.findViewById(R.id.message_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", messages.get(position).optString("url"));
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row is on screen: the next page is due.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
		loadNextPage();
		return view;
	}

	/**
	 * One page at a time; after an empty page nothing more is asked.
	 */
	void loadNextPage() {
		if (loading || noMore) {
			return;
		}
		loading = true;
		new GetMessagesTask().execute(pageNumber + 1);
	}

	class GetMessagesTask extends AsyncTask<Integer, Void, JSONArray> {

		@Override
		protected JSONArray doInBackground(Integer... params) {
			String url = MessageFormat.format(Constants.GETAPPMESSAGES, Configuration.getScheme(),
					OnBoardingApplication.userSp.getString("tenant_id", ""),
					OnBoardingApplication.userSp.getString("app_code", ""),
					String.valueOf(params[0]));
			try {
				return new JSONArray(OnBoardingApplication.http.get(url, true));
			} catch (BelrivikException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONArray page) {
			loading = false;
			if (!isAdded()) {
				return;
			}
			if (page == null) {
				Toast.makeText(getActivity(), R.string.req_error, Toast.LENGTH_SHORT).show();
			} else if (page.length() == 0) {
				noMore = true;
				Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
			} else {
				pageNumber++;
				for (int i = 0; i < page.length(); i++) {
					messages.add(page.optJSONObject(i));
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
			}
			JSONObject message = messages.get(position);
			((TextView) convertView.findViewById(R.id.message_title)).setText(message.optString("title"));
			((TextView) convertView.findViewById(R.id.message_time)).setText(TimeUtil.dateString(message.optString("create_time")));
			((TextView) convertView.findViewById(R.id.message_content)).setText(message.optString("content"));
			return convertView;
		}
	}
}
