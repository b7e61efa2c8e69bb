/*
 * A RecyclerView adapter that renders IMMessage chat lines into a single TextView per row using
 * SpannableUtil's chained builder. addData appends messages with non-empty text and triggers a
 * full refresh. onBindViewHolder styles each row by message type: type 0 shows "nickname: " in the
 * nickname color followed by white text, type 1 shows a gift bitmap with the text in a yellow
 * tone, and type 2 shows nickname and text both in the nickname color. getData exposes the backing
 * list itself.
 */
package io.agora.openlive.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.agora.openlive.R;
import io.agora.openlive.activities.textview.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRVAdapter extends RecyclerView.Adapter<MyRVAdapter.MyTVHolder> {

    private ArrayList<IMMessage> mData = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Parsed once here and shared by the type 0 and type 2 rows.
     */
    private final int mNickNameColor;

    public MyRVAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mNickNameColor = Color.parseColor("#8CE7FF");
    }

    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(
                R.layout.live_streaming_message_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyTVHolder holder, int position) {
        IMMessage msg = mData.get(position);
        String message = msg.text;

        // addData already drops empty texts, so this only catches entries placed into the list
        // through getData.
        if (TextUtils.isEmpty(message))     return;

        int type = msg.type;
        // Type values other than 0, 1 and 2 leave the holder's TextView untouched.
        switch (type){
            case 0:
                SpannableUtil.getBuilder(holder.mTextView, 
                        true, "", mContext)
                        .append(msg.nickName + ": ").setForegroundColor(mNickNameColor)
                        .append(message).setForegroundColor(Color.WHITE)
                        .show();
                break;
            case 1:
                // The gift bitmap is decoded from resources on every bind of a type 1 row.
                Bitmap gift = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.live_streaming_im_group_pub_info);
                int color = Color.parseColor("#FBD817");

                SpannableUtil.getBuilder(holder.mTextView,
                        false, "", mContext)
                        .append(" ").setForegroundColor(color)
                        .setBitmap(gift)
                        .append(message).setForegroundColor(color)
                        .show();
                break;
            case 2:
                SpannableUtil.getBuilder(holder.mTextView,
                        true, "", mContext)
                        .append(msg.nickName + " ").setForegroundColor(mNickNameColor)
                        .append(message).setForegroundColor(mNickNameColor)
                        .show();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // mData is initialized at construction and never reassigned in this class, so this returns
        // its size.
        return mData == null ? 0 : mData.size();
    }

    public void addData(IMMessage msg) {
        if (TextUtils.isEmpty(msg.text)) {
            return;
        }

        mData.add(msg);
        // Rebinds every row for each added message rather than only the new position.
        notifyDataSetChanged();
    }

    public List<IMMessage> getData() {
        // Returns the live backing list, so a caller's changes appear in the view after the next
        // notify.
        return mData;
    }

    class MyTVHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        MyTVHolder(View view){
            super(view);
            // The holder caches the tv_txt view so binding does not search the row layout again.
            mTextView =  view.findViewById(R.id.tv_txt);
        }
    }
}
