/*
 * Binds a list of comments to list rows, reusing each row's views through a holder stored as the
 * view tag. Rows whose uid matches the user read from preferences at construction show that user's
 * current nickname and avatar instead of the comment's own. The avatar is picked in order: a
 * cached image for the URL, then the user's local avatar file, then the remote URL, then a bundled
 * default chosen by index. The constructor's list is kept, so the append, insert and reset methods
 * change the caller's list and then refresh the view.
 */
package com.ck.fun.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.DrawableWrap;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.data.CommentData;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.RandomAvatarSource;
import com.ck.fun.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentData> mDatas = new ArrayList<CommentData>();
	private LayoutInflater mInflater;
	/**
	 * Applied only when a row is first inflated, so it is fixed for the adapter's lifetime.
	 */
	private boolean isShowFunnyContent;
	/**
	 * Read once here; a later login or profile change is not seen by this adapter.
	 */
	private UserInfo mInfo;
	private final boolean enableItemBG;
	private Bitmap mAvatar;
	
	public CommentAdapter(Context ctx,List<CommentData> datas,boolean isShowFunnyContent,boolean enableItemBG) {
		super();
		// Replaces the empty ArrayList from the field initializer with the caller's list itself.
		mDatas = datas;
		mInflater = LayoutInflater.from(ctx);
		this.isShowFunnyContent = isShowFunnyContent;
		mInfo = Preferences.getUserInfo();
		this.enableItemBG = enableItemBG;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public CommentData getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the comment's own id rather than its position, so ids stay the same when a comment
		// is inserted at the top.
		return mDatas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only when a row is inflated; recycled rows already carry one in
		// their tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.my_comment_list_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.initViews(convertView,isShowFunnyContent);
			convertView.setTag(holder);
		}
		// When backgrounds are disabled, the background is cleared on every bind, recycled rows
		// included.
		if(!enableItemBG) {
			convertView.setBackgroundDrawable(null);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final CommentData data = getItem(position);
		holder.fillData(data,mInfo,mAvatar);
		return convertView;
	}
	
	public void appendComment(List<CommentData> datas) {
		if(datas != null) {
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}
	
	public void insertComment(CommentData data) {
		// Position 0 places the new comment at the top of the list.
		mDatas.add(0,data);
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike appendComment, a null list is not checked for here, so addAll throws on it.
	 */
	public void resetComment(List<CommentData> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
		
	}
	
	/**
	 * Throws when the list is empty, because size() - 1 is then -1.
	 */
	public CommentData  getLastItem() {
		return mDatas.get(mDatas.size() - 1);
	}
	
	private static class ViewHolder{
		private NetworkImageView mAvatar;
		private TextView mNickName;
		private TextView mTime;
		private TextView mCommentContent;
		private TextView mFunnyContent;
		
		private ImageLoader mLoader = ImageLoaderCreateor.getImageLoader();  
		private RandomAvatarSource mAvatarSource = new RandomAvatarSource();
		public ViewHolder() {
			super();
		}
		
		public void initViews(View root,boolean isShowFunnyContent) {
			mAvatar = (NetworkImageView) root.findViewById(R.id.comment_item_avatar);
			mNickName = (TextView) root.findViewById(R.id.comment_item_nickname);
			mTime = (TextView) root.findViewById(R.id.comment_item_time);
			mFunnyContent = (TextView)root.findViewById(R.id.comment_item_funny_content);
			mCommentContent = (TextView)root.findViewById(R.id.comment_item_content);
			// Visibility is set once per inflated row, matching the adapter-wide flag.
			final int funnyVisibility = isShowFunnyContent?View.VISIBLE:View.GONE;
			mFunnyContent.setVisibility(funnyVisibility);
		}
		
		public void fillData(CommentData data,UserInfo info,Bitmap localAvatar) {
			// The current time is converted from milliseconds to seconds before being formatted
			// against commentTime.
			final String timeStamp = TimeUtil.formatTimeStamp(data.commentTime, System.currentTimeMillis()/1000L);
			mCommentContent.setText(data.content);
			// When info is present its uid must not be null, since equals is called on it.
			if(info != null && info.uid.equals(data.uid)) {
				mNickName.setText(info.nickName);
			} else {
				mNickName.setText(data.nickName);
			}
			mTime.setText(timeStamp);
			mFunnyContent.setText(data.jockContent);
			displayAvatar(data,info,localAvatar);
		}
		
		private void displayAvatar(CommentData data,UserInfo info,Bitmap localAvatar) {
			final boolean useUserData = null != info && info.uid.equals(data.uid);
			final String avatar = useUserData?info.avatar:data.avatar;
			// A cached bitmap for the chosen URL takes priority over every other source, the local
			// file included.
			final DrawableWrap wrap = mLoader.getCacheDrawableWrap(avatar);
			if(wrap != null && wrap.getBitmap() != null) {
				mAvatar.setImageBitmap(wrap.getBitmap());
			} else {
				// For the current user the local avatar file comes next; with no bitmap passed in
				// it is decoded on every bind, and a failed decode (null) falls through to the
				// URL.
				if(useUserData && !TextUtils.isEmpty(info.localAvatar)) {
					if(null == localAvatar) {
						localAvatar = BitmapFactory.decodeFile(info.localAvatar);
					}
					if(null != localAvatar) {
						mAvatar.setImageBitmap(localAvatar);
						return;
					}
				}
				
				final String avatarUrl = useUserData?info.avatar:data.avatar;
				if(!TextUtils.isEmpty(avatarUrl)) {
					mAvatar.setImageUrl(avatarUrl, mLoader, true);
				} else {
					// With no URL at all, the stored default index selects a bundled drawable.
					final int avatarIndex = useUserData?info.defaultAvatarIndex:data.defaultAvatarIndex;
					mAvatar.setImageResource(mAvatarSource.getSource4Indxe(avatarIndex));
				}
			}
		}
	}
}
