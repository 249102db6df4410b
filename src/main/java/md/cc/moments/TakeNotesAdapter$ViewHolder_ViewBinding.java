/*
 * Connects each view field of TakeNotesAdapter.ViewHolder to the child view with the matching id
 * in a note row, and clears those fields again. The constructor looks up every id in the row view
 * it is given and stores the cast view in the holder. unbind sets the same fields back to null.
 * unbind works once per binding: it clears the stored target first, so a second call throws.
 */
package md.cc.moments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.cc.R;

public class TakeNotesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It becomes null after unbind, and that null is how a repeated unbind is
     * detected.
     */
    private TakeNotesAdapter.ViewHolder target;

    /**
     * Each lookup finds the id under source and casts the view to the given class. The quoted
     * field name is only used to build the error message when a view is missing or has the wrong
     * type, so a layout without any of these ids fails here rather than later in getView.
     */
    public TakeNotesAdapter$ViewHolder_ViewBinding(TakeNotesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_zan_list = Utils.findRequiredViewAsType(source, R.id.ll_zan_list, "field 'll_zan_list'", LinearLayout.class);
        target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
        target.tv_zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
        target.tv_messsage = Utils.findRequiredViewAsType(source, R.id.tv_messsage, "field 'tv_messsage'", TextView.class);
        target.tv_zan_list = Utils.findRequiredViewAsType(source, R.id.tv_zan_list, "field 'tv_zan_list'", TextView.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
        target.tv_liwu = Utils.findRequiredViewAsType(source, R.id.tv_liwu, "field 'tv_liwu'", TextView.class);
        target.ll_foot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'll_foot'", LinearLayout.class);
        target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", LinearLayout.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.ll_gift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'll_gift'", LinearLayout.class);
        target.tv_reds = Utils.findRequiredViewAsType(source, R.id.tv_reds, "field 'tv_reds'", TextView.class);
        target.tv_share_moments = Utils.findRequiredViewAsType(source, R.id.tv_share_moments, "field 'tv_share_moments'", TextView.class);
    }

    @Override
    public void unbind() {
        TakeNotesAdapter.ViewHolder target = this.target;
        // Guards against a double unbind by throwing instead of silently clearing the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding drops its reference to the
        // holder even though the holder object itself lives on.
        this.target = null;

        target.ivImage = null;
        target.tvName = null;
        target.tvText = null;
        target.ll_content = null;
        target.tvTime = null;
        target.ll_comment = null;
        target.ll_zan_list = null;
        target.iv_comment = null;
        target.tv_zan = null;
        target.tv_messsage = null;
        target.tv_zan_list = null;
        target.line = null;
        target.tv_liwu = null;
        target.ll_foot = null;
        target.ll_comments = null;
        target.tv_delete = null;
        target.ll_gift = null;
        target.tv_reds = null;
        target.tv_share_moments = null;
    }
}
