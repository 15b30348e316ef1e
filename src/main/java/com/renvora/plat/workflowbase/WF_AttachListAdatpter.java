/*
 * Binds a list of remote attachment records to row views and caches one inflated row per position
 * through the base adapter's getCacheView and addToCache. Each bind sets a round progress bar from
 * the record's size fields and picks an icon or a local thumbnail from the attachment file name.
 * It also makes the icon open the local copy of the file. Records whose id is not "0" start a
 * download from Const.DACJ_ATTACH_URL on every bind.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.DownLoadPicTaskForListView;
import com.renvora.plat.util.DownLoadfileForListView;
import com.renvora.plat.util.OpenFiles;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.RoundProgressBar;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.yxplatform.R;

import java.io.File;
import java.util.ArrayList;

public class WF_AttachListAdatpter extends CustomListViewAdatpter {
	public ArrayList<singleRemoteAttacheData> datas;

	public WF_AttachListAdatpter(Context _cxt) {
		super(_cxt);
	}

	public WF_AttachListAdatpter(Context _cxt,ArrayList<singleRemoteAttacheData> listDatas) {
		super(_cxt);
		datas = listDatas;
	}
	
	@Override
	public int getCount() {
		// datas must be supplied through the two-argument constructor before the list asks for
		// items.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retView = getCacheView(position);
		final singleRemoteAttacheData sjdData = datas.get(position);
		if (retView == null) {
			retView = inflater.inflate(R.layout.localjicha_item, null);
			addToCache(position, retView);
		}
		TextView txt_fileremark = (TextView) retView.findViewById(R.id.txt_fileremark); // 文件备注
		TextView txt_filecustomname = (TextView) retView.findViewById(R.id.txt_filecustomname); // 附件文件显示名称
		ImageView img_picpreview = (ImageView) retView.findViewById(R.id.img_picpreview); // 图片控件
		RoundProgressBar pb_gress = (RoundProgressBar) retView.findViewById(R.id.pb_gress); // 下载时的进度条

		// filesize and hasfilesize must parse as integers; an empty hasfilesize is written back
		// into the record itself as "0" before use.
		pb_gress.setMax(Integer.valueOf(sjdData.filesize));

		if ("".equals(sjdData.hasfilesize))
			sjdData.hasfilesize = "0";
		pb_gress.setProgress((Integer.valueOf(sjdData.hasfilesize)));

		File file = Tools.getThumbImageFileByName(sjdData.attachfilename);
		// The type is matched by substring anywhere in the name, and the first match wins. For
		// example "clip.mp4" gets the video icon, and any name containing "do", such as
		// "report.docx", gets the word icon. An image name shows its thumbnail only when the local
		// file exists; otherwise the cached row keeps whatever image it had.
		if (sjdData.attachfilename.contains("mp4") || sjdData.attachfilename.contains("avi") || sjdData.attachfilename.contains("3gp") || sjdData.attachfilename.contains("rmvb") || sjdData.attachfilename.contains("wmv") || sjdData.attachfilename.contains("mkv")
				|| sjdData.attachfilename.contains("flv")) {
			img_picpreview.setImageResource(R.drawable.wj_mp4);
		} else if (sjdData.attachfilename.contains("mp3") || sjdData.attachfilename.contains("wma") || sjdData.attachfilename.contains("ogg") || sjdData.attachfilename.contains("wav")) {
			img_picpreview.setImageResource(R.drawable.wj_mp3);
		} else if (sjdData.attachfilename.contains("do")) {
			img_picpreview.setImageResource(R.drawable.wj_word);
		} else if (sjdData.attachfilename.contains("txt")) {
			img_picpreview.setImageResource(R.drawable.wj_txt);
		} else {
			if ((sjdData.attachfilename.contains("jpg") || sjdData.attachfilename.contains("png") || sjdData.attachfilename.contains("ico") || sjdData.attachfilename.contains("bmp") || sjdData.attachfilename.contains("gif") || sjdData.attachfilename
					.contains("jpeg")) && file != null && file.exists())
				img_picpreview.setImageURI(Uri.fromFile(file));
		}

		// The click handler reads the file name back from this tag instead of capturing sjdData.
		img_picpreview.setTag(sjdData.attachfilename);
		txt_fileremark.setText(sjdData.remark);
		txt_filecustomname.setText(sjdData.customname);

		img_picpreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					String fname = v.getTag().toString();
					File file = Tools.getImageFileByName(fname);

					Intent intent = OpenFiles.openFile(file.getAbsolutePath());
					context.startActivity(intent);
				} catch (Exception e) {
					// Any failure to resolve the file or start an app for it ends in this toast.
					Tools.ShowToast("文件打开错误，请稍后重试。");
				}
			}
		});

		if (sjdData.attachfilename.contains("jpg") || sjdData.attachfilename.contains("png") || sjdData.attachfilename.contains("ico") || sjdData.attachfilename.contains("bmp") || sjdData.attachfilename.contains("gif") || sjdData.attachfilename.contains("jpeg")) {
			// Records with id "0" start no download; image names use the picture task and all
			// other names the file task, and both tasks get the icon view.
			if (!sjdData.id.equals("0")) {
				DownLoadPicTaskForListView downlaodPicTask = new DownLoadPicTaskForListView(this.context, Const.DACJ_ATTACH_URL + sjdData.attachfilename, img_picpreview);
				downlaodPicTask.execute();
			}
		} else {
			if (!sjdData.id.equals("0")) {
				DownLoadfileForListView downLoadfileForListView = new DownLoadfileForListView(this.context, Const.DACJ_ATTACH_URL + sjdData.attachfilename, img_picpreview);
				downLoadfileForListView.execute();
			}
		}
		return retView;
	}
}
