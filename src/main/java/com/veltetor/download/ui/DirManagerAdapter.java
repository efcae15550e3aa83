/*
 * ListView adapter that draws each DirEntry as a row with an icon, the file name and a second line
 * of text. Row views are recycled: the first inflation stores a FileViewHolder as the view tag,
 * and later calls reuse it. Directories show their entry count from listFiles. Plain files get an
 * icon chosen by getFileType, which sorts a name by its lowercase suffix into codes 1 to 6, and
 * show their size formatted by Formatter.
 */
package com.veltetor.download.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor_news.R;

import java.io.File;
import java.util.List;

public class DirManagerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DirEntry> items;

    public DirManagerAdapter(Context context, List<DirEntry> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Checks the groups in a fixed order: .apk gives 1, then image 2, video 3, audio 4, document
     * 5, and anything else 6; the first suffix match wins. For example, "Clip.MP4" becomes
     * "clip.mp4", matches no .apk or image suffix, then matches .mp4 and returns 3.
     */
    private int getFileType(File file) {
        // 图片文件扩展名
        String[] image = ".bmp/.jpg/.jpeg/.png/.gif/.tif/.tiff/.psd".split("/");
        // 视频文件扩展名
        String[] video = ".avi/.rmvb/.rm/.asf/.divx/.mpg/.mpeg/.mpe/.wmv/.mp4/.mkv/.vob/.mov"
                .split("/");
        // 音频文件扩展名
        String[] audio = (".mp3/.wma/.aac/.ac3/.ogg/.flac/.ape/.m4a/.amr/.wav/.pcm/.midi"
                + "/.mid/.mka/.mpc/.cda/.voc/.aif/.svx/.snd/.vqf").split("/");
        // 文档文件扩展名
        String[] doc = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf".split("/");

        // The name is lowercased before every comparison, so the case of the suffix does not
        // matter.
        if (file.getName().toLowerCase().endsWith(".apk")) {
            return 1;
        }
        for (String s : image) {
            if (file.getName().toLowerCase().endsWith(s)) {
                return 2;
            }
        }
        for (String s : video) {
            if (file.getName().toLowerCase().endsWith(s)) {
                return 3;
            }
        }
        for (String s : audio) {
            if (file.getName().toLowerCase().endsWith(s)) {
                return 4;
            }
        }
        for (String s : doc) {
            if (file.getName().toLowerCase().endsWith(s)) {
                return 5;
            }
        }
        // Names with no listed suffix, including names without a dot, fall through to 6.
        return 6;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // A null convertView means there is no recycled row, so a row is inflated and its child
        // views are cached in a holder. Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloaddirmanager,
                    null);
            holder = new FileViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview_dirmanager);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_downloadchoosedir_tvname);
            holder.countView = (TextView) convertView.findViewById(R.id.item_downloadchoosedir_tvcount);

            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        DirEntry entry = items.get(position);
        // For a null entry or a null file, the row's views keep whatever they last showed.
        if (entry != null && entry.getFile() != null) {
            File file = entry.getFile();
            holder.nameView.setText(file.getName());
            if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be listed; in that case neither
                // the icon nor the count is set.
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    holder.icon.setBackgroundResource(R.drawable.download_file_ico);
                    // The count text means "N items" in total; for example, a folder with 3
                    // entries shows 共3项.
                    holder.countView.setText("共" + listFiles.length + "项");
                }
            } else {
                // Each else-if calls getFileType again; every call returns the same code for the
                // same file.
                if (getFileType(file) == 1)// apk
                {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_01);
                } else if (getFileType(file) == 2)// 图片
                {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_02);
                } else if (getFileType(file) == 3)// 视频
                {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_03);
                } else if (getFileType(file) == 4)// 音频
                {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_04);
                } else if (getFileType(file) == 5)// 文档
                {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_05);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.apk_icon_06);
                }
                // Plain files show file.length() as readable size text; a file that does not exist
                // reports length 0.
                holder.countView.setText(Formatter.formatFileSize(context, file.length()));
            }
        }
        return convertView;
    }
}
