/*
 * Fills a grid with one avatar per QuanUser; DeatilsListAdapter uses it for its grid row. Each
 * cell shows the user's head image and a flag when the user id contains an uppercase F. Tapping a
 * cell starts ISFirstWebviewActivity for a single chat with that user, passing a URL-encoded query
 * string.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.bean.quan.QuanUser;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.ISStringUtil;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ZanListAdapter extends BaseAdapter{

    /**
     * Read by position on every bind and every click, and never copied.
     */
    private ArrayList<QuanUser> quanUsers;
    private Activity context;
    private LayoutInflater inflater;

    public ZanListAdapter(ArrayList<QuanUser> quanUsers, Activity context) {
        this.quanUsers = quanUsers;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return quanUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return quanUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.gridview_user_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid_40);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set visible on every bind, so a recycled cell always shows its avatar.
        holder.imageView.setVisibility(View.VISIBLE);
        EaseUserUtils.setISUserAvater(context, quanUsers.get(position).getHeadPath(), holder.imageView);
        // Visibility is set both ways because a recycled cell keeps the previous user's state.
        if(quanUsers.get(position).getUserId().contains("F")){
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }
        // Every bind installs a new listener that captures this position, so a recycled cell opens
        // its current user.
        holder.imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                goToUserInfo(quanUsers.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder{

        ImageView imageView;
        ImageView flagView;
    }

    /**
     * 进入与该用户的单聊
     */
    private void goToUserInfo(QuanUser quanUser){
        // Same launch as DeatilsListAdapter.goToUserInfo: the image value stays empty, the full
        // user id is the chat id, and the part before the first underscore goes to
        // ISStringUtil.getChatName.
        String huanxinAppKey = "";
        String myImageUrl = "";
        try {
            huanxinAppKey = URLEncoder.encode("YOUR_HUANXIN_APPKEY", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cast assumes the Activity's Application is an ISApplication; nothing is launched if
        // it is null.
        ISApplication myApp = (ISApplication)context.getApplication();
        if(myApp != null){
            String username = quanUser.getUserId();
            String userid = quanUser.getUserId().split("_")[0];
            String userNick = ISStringUtil.getChatName(userid, quanUser.getUserName());
            Intent myIntent = new Intent(context,
                    ISFirstWebviewActivity.class);
            myIntent.putExtra("viewname", "gotoHxSingleChat.view");
            myIntent.putExtra("param", "&huanxinID=" + encodeParam(username) +
                    "&huanxinNick=" + encodeParam(userNick) +"&huanxinImg=" + myImageUrl + "&appkey="
                    + huanxinAppKey);
            context.startActivity(myIntent);
        }
    }

    private String encodeParam(String value) {
        // Null passes through as null. UTF-8 is always available, so the empty-string fallback is
        // reached only after the exception is logged.
        if (value == null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
