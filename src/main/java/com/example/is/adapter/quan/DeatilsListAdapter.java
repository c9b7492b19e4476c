/*
 * Backs the list shown under a single QuanItem. An optional first row shows every user from
 * getPrasses in a grid, and one row follows for each entry of getComments. getCount,
 * getItemViewType, getItem and getView all apply the same rule: a row index maps to comment index
 * position - 1 when getPrasses is non-empty, and to position otherwise. getView reuses a recycled
 * row only when its string tag names the needed row kind, then binds the data. Tapping a
 * commenter's avatar, or a grid cell through ZanListAdapter, starts ISFirstWebviewActivity with a
 * URL-encoded query string for a single chat.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.GridViewInListUtil;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DeatilsListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Shared source for every row and never copied, so each call reads the lists' current
     * contents; after changing them the owner must call notifyDataSetChanged.
     */
    private QuanItem quanItem;
    /**
     * Screen width in pixels, set only in the constructor and used to derive the grid's column
     * count, so a later change in display width is not picked up.
     */
    private int phoneWidth;

    /**
     * Row kinds, also returned by getItemViewType: 0 is the single grid row and 1 is a comment
     * row.
     */
    private final int TYPE_ZAN = 0, TYPE_COMMENT = 1;
    /**
     * Kept as an Activity because goToUserInfo needs getApplication and startActivity, and
     * ZanListAdapter takes an Activity.
     */
    private Activity context;

    public DeatilsListAdapter(QuanItem quanItem, Activity context) {
        this.quanItem = quanItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        phoneWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getItemViewType(int position) {
        // With no comments every row is the grid row, since getCount then yields at most one row.
        int type = TYPE_ZAN;
        if(quanItem.getComments() != null && quanItem.getComments().size() > 0){
            if(quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0){
                // Both lists present: row 0 is the grid and every later row is a comment.
                type = position == 0 ? TYPE_ZAN : TYPE_COMMENT;
            } else {
                type = TYPE_COMMENT;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        // Two kinds are reported only when both lists are non-empty; otherwise every row is
        // reported under a single layout.
        if(quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0 && quanItem.getComments() != null && quanItem.getComments().size() > 0){
            count = 2;
        }
        return count;
    }

    @Override
    public int getCount() {
        // Example: 3 entries in getPrasses and 2 comments give 3 rows; no getPrasses and 2
        // comments give 2 rows; both empty or null give 0 rows.
        int count = 0;
        if(quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0){
            if(quanItem.getComments() != null && quanItem.getComments().size() > 0){
                count = quanItem.getComments().size() + 1;
            } else {
                count = 1;
            }
        } else {
            if(quanItem.getComments() != null && quanItem.getComments().size() > 0)count = quanItem.getComments().size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object;
        if(quanItem.getComments() != null && quanItem.getComments().size() > 0){
            if(quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0){
                // Row 0 returns the whole getPrasses list rather than one entry, because the grid
                // row stands for all of them; comment rows shift down by one.
                object = position == 0 ? quanItem.getPrasses() : quanItem.getComments().get(position - 1);
            } else {
                object = quanItem.getComments().get(position);
            }
        } else {
            // Reached only with no comments, so the only possible row is 0, the grid row.
            object = quanItem.getPrasses();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderZan zanHolder = null;
        ViewHolderComment commentHolder = null;
        // The row kind decides both which layout is inflated and which holder is filled further
        // down.
        int type = getItemViewType(position);
        String tag;
        // Fresh rows get their layout and two tags keyed by resource ids: a string naming the row
        // kind and the holder itself. Keying by id keeps them from clashing with other tags on the
        // view.
        if (convertView == null) {
            switch (type) {
                case TYPE_ZAN:
                    convertView = inflater.inflate(R.layout.quan_item_zan_heatils, parent, false);
                    zanHolder = new ViewHolderZan();
                    zanHolder.addZanView = (ImageView) convertView.findViewById(R.id.add_zan);
                    zanHolder.zanUserView = (GridViewInListUtil) convertView.findViewById(R.id.zan_user_list);
                    // Columns are the screen width over a 40dp cell, then reduced. Example: at
                    // density 3 a cell is 120px, so a 1080px screen gives 9 columns, cut by 2 to
                    // 7, and a 1440px screen gives 12, cut by 4 to 8. Two columns or fewer stay as
                    // they are.
                    int cellWidth = dip2px(40);
                    int numColumns = phoneWidth / cellWidth;
                    if(numColumns > 10)numColumns = numColumns - 4;
                    else if(numColumns > 2)numColumns = numColumns - 2;
                    zanHolder.zanUserView.setNumColumns(numColumns);
                    convertView.setTag(R.string.quanzi_add_upload, "zan");
                    convertView.setTag(R.string.quanzi_add_content_hint, zanHolder);
                    break;
                case TYPE_COMMENT:
                    convertView = inflater.inflate(R.layout.quan_item_comment_deatil, parent, false);
                    commentHolder = new ViewHolderComment();
                    commentHolder.addComment = (ImageView) convertView.findViewById(R.id.add_comment);
                    commentHolder.userHeadView = (ImageView) convertView.findViewById(R.id.user_head);
                    commentHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
                    commentHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                    commentHolder.senDateView = (TextView) convertView.findViewById(R.id.send_time);
                    commentHolder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
                    commentHolder.replyContentImage = (ImageView) convertView.findViewById(R.id.iv_temp_unuse);
                    convertView.setTag(R.string.quanzi_add_upload, "comment");
                    convertView.setTag(R.string.quanzi_add_content_hint, commentHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ZAN:
                    // A recycled row is reused only if its kind tag matches. Otherwise a new
                    // layout is inflated and tagged exactly as in the first branch, so any change
                    // to the holder setup must be made in both places.
                    tag = (String) convertView.getTag(R.string.quanzi_add_upload);
                    if (tag.equals("zan")) {
                        zanHolder = (ViewHolderZan) convertView.getTag(R.string.quanzi_add_content_hint);
                    } else {
                        convertView = inflater.inflate(R.layout.quan_item_zan_heatils, parent, false);
                        zanHolder = new ViewHolderZan();
                        zanHolder.addZanView = (ImageView) convertView.findViewById(R.id.add_zan);
                        zanHolder.zanUserView = (GridViewInListUtil) convertView.findViewById(R.id.zan_user_list);
                        int cellWidth = dip2px(40);
                        int numColumns = phoneWidth / cellWidth;
                        if(numColumns > 10)numColumns = numColumns - 4;
                        else if(numColumns > 2)numColumns = numColumns - 2;
                        zanHolder.zanUserView.setNumColumns(numColumns);
                        convertView.setTag(R.string.quanzi_add_upload, "zan");
                        convertView.setTag(R.string.quanzi_add_content_hint, zanHolder);
                    }
                    break;
                case TYPE_COMMENT:
                    // Same check for comment rows; the inflation here repeats the first branch's
                    // comment setup and must be kept in step with it.
                    tag = (String) convertView.getTag(R.string.quanzi_add_upload);
                    if (tag.equals("comment")) {
                        commentHolder = (ViewHolderComment) convertView.getTag(R.string.quanzi_add_content_hint);
                    } else {
                        convertView = inflater.inflate(R.layout.quan_item_comment_deatil, parent, false);
                        commentHolder = new ViewHolderComment();
                        commentHolder.addComment = (ImageView) convertView.findViewById(R.id.add_comment);
                        commentHolder.userHeadView = (ImageView) convertView.findViewById(R.id.user_head);
                        commentHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
                        commentHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                        commentHolder.senDateView = (TextView) convertView.findViewById(R.id.send_time);
                        commentHolder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
                        commentHolder.replyContentImage = (ImageView) convertView.findViewById(R.id.iv_temp_unuse);
                        convertView.setTag(R.string.quanzi_add_upload, "comment");
                        convertView.setTag(R.string.quanzi_add_content_hint, commentHolder);
                    }
                    break;
            }
        }

        switch (type) {
            case TYPE_ZAN:
                // Collects the user of each getPrasses entry and gives the grid a new
                // ZanListAdapter on every bind, so the grid always matches the current list.
                ArrayList<QuanUser> zanUsers = new ArrayList<>();
                for(ZanEntity zanEntity : quanItem.getPrasses()){
                    zanUsers.add(zanEntity.getZanUser());
                }
                ZanListAdapter zanListAdapter = new ZanListAdapter(zanUsers, context);
                zanHolder.zanUserView.setAdapter(zanListAdapter);
                if(quanItem.isiIsZan()){
                    zanHolder.addZanView.setImageResource(R.drawable.un_zan);
                } else {
                    zanHolder.addZanView.setImageResource(R.drawable.un_zan);
                }
                break;
            case TYPE_COMMENT:
                // Maps the row back to a comment index: with a grid row present, row 1 is comment
                // 0.
                int commentPos = position;
                if(quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0){
                    commentPos = position - 1;
                }
                EaseUserUtils.setISUserAvater(context, quanItem.getComments().get(commentPos).getSendUser().getHeadPath(), commentHolder.userHeadView);
                // The flag shows when the sender's user id contains an uppercase F, as in
                // ZanListAdapter. Visibility is set both ways because a recycled row keeps
                // whatever the previous comment left.
                if(quanItem.getComments().get(commentPos).getSendUser().getUserId().contains("F")){
                    commentHolder.flagView.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.flagView.setVisibility(View.GONE);
                }
                commentHolder.userNameView.setText(quanItem.getComments().get(commentPos).getSendUser().getUserName());
                // Send time is shown as year-month-day hour:minute, using the default locale and
                // time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                commentHolder.senDateView.setText(simpleDateFormat.format(quanItem.getComments().get(commentPos).getSendTime()));
                // The target user's name is prefixed only when the comment is addressed to someone
                // other than its own sender. Comments with no target, or addressed to the sender,
                // show just the content.
                if(quanItem.getComments().get(commentPos).getToUser() != null && !quanItem.getComments().get(commentPos).getToUser().getUserId().equals(quanItem.getComments().get(commentPos).getSendUser().getUserId())){
                    // The prefix before the name is three characters long, which is why the color
                    // span below starts at offset 3.
                    String replyText = "回复 "+quanItem.getComments().get(commentPos).getToUser().getUserName()+" :"+quanItem.getComments().get(commentPos).getContent();
                    // Html.fromHtml parses the whole string as HTML, so img tags go through
                    // MyImageGetter, and tags or entities in the name or content can change the
                    // text length.
                    Spanned replySpanned = Html.fromHtml(replyText, new MyImageGetter(commentHolder.replyContentImage), null);
                    SpannableString replySpannable = new SpannableString(replySpanned);
                    ForegroundColorSpan replyColor = new ForegroundColorSpan(Color.parseColor("#6E78A1"));
                    // The span end is clamped to the parsed length because HTML parsing can leave
                    // the result shorter than the raw string. For example, a 4-character name is
                    // colored over offsets 3 to 7.
                    replySpannable.setSpan(replyColor, 3, Math.min(3 + quanItem.getComments().get(commentPos).getToUser().getUserName().length(), replySpannable.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    commentHolder.replyContentView.setText(replySpannable);
                } else {
                    String replyText = quanItem.getComments().get(commentPos).getContent();
                    commentHolder.replyContentView.setText(Html.fromHtml(replyText, new MyImageGetter(commentHolder.replyContentImage), null));
                }
                commentHolder.addComment.setImageResource(R.drawable.comment);
                // Captured as final for the click listener. Every bind installs a new listener, so
                // a recycled row opens the user of its current comment.
                final int finalCommentPos = commentPos;
                commentHolder.userHeadView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        goToUserInfo(quanItem.getComments().get(finalCommentPos).getSendUser());
                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * Resolves img sources in comment HTML by starting a Glide load into the row's
     * replyContentImage view, then returns whatever drawable that view holds when the method
     * returns.
     */
    class MyImageGetter implements Html.ImageGetter {

        ImageView imageView;

        public MyImageGetter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Drawable getDrawable(String source) {
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(glideDrawable, animation);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            };

            // The load is asynchronous: a half-size thumbnail is requested alongside the full
            // image, with white as the placeholder.
            Glide.with(context).load(source).placeholder(R.color.white).crossFade().thumbnail(0.5f).into(target);
            // This drawable becomes the inline image. It can be null, in which case no bounds are
            // set.
            Drawable drawable = target.getCurrentDrawable();
            if(drawable != null){
                // Setting the bounds to the intrinsic size makes the span reserve the drawable's
                // natural width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    }

    class ViewHolderComment {

        ImageView addComment;
        ImageView userHeadView; //回复用户头像
        ImageView flagView; //用户标识，用户ID含F时显示
        TextView userNameView; // 回复用户名
        TextView senDateView; // 回复时间
        TextView replyContentView; //回复内容
        /**
         * View that MyImageGetter loads images from the comment HTML into.
         */
        ImageView replyContentImage;
    }

    class ViewHolderZan {

        ImageView addZanView; // 是否赞过
        GridViewInListUtil zanUserView; //点赞用户的头像
    }

    /**
     * 进入与该用户的单聊
     */
    private void goToUserInfo(QuanUser quanUser){
        // Stays empty, so the query always carries an empty huanxinImg value before appkey.
        String huanxinAppKey = "";
        String myImageUrl = "";
        try {
            // The key literal is URL-encoded once. UTF-8 is always supported, so the catch only
            // logs.
            huanxinAppKey = URLEncoder.encode("YOUR_HUANXIN_APPKEY", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cast requires the Activity's Application to be an ISApplication, and the null check
        // gates the whole launch.
        ISApplication myApp = (ISApplication)context.getApplication();
        if(myApp != null){
            // The full user id is sent as the chat id. Only the part before the first underscore
            // is passed to ISStringUtil.getChatName, together with the user name, to form the
            // nickname.
            String username = quanUser.getUserId();
            String userid = quanUser.getUserId().split("_")[0];
            String userNick = ISStringUtil.getChatName(userid, quanUser.getUserName());
            Intent myIntent = new Intent(context,
                    ISFirstWebviewActivity.class);
            // The activity receives a view name and a param string that starts with &. Each value
            // is URL-encoded so that spaces or & in names cannot split the query.
            myIntent.putExtra("viewname", "gotoHxSingleChat.view");
            myIntent.putExtra("param", "&huanxinID=" + encodeParam(username) +
                    "&huanxinNick=" + encodeParam(userNick) +"&huanxinImg=" + myImageUrl + "&appkey="
                    + huanxinAppKey);
            context.startActivity(myIntent);
        }
    }

    private String encodeParam(String value) {
        // A null value returns null, which the string concatenation in goToUserInfo turns into the
        // text null.
        if (value == null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Rounds dp to the nearest pixel: 40dp at density 2.0 gives 80.5, which truncates to 80, and
     * at density 2.625 gives 105.5, which truncates to 105.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
