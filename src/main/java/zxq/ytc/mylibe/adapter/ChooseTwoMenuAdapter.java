/*
 * Feeds a horizontal RecyclerView of second- or third-level menu names. Callers swap the list with
 * setList and move the highlight with setSelect, then refresh the adapter themselves. Each bind
 * colours the row from the stored select index and installs a click listener that forwards the
 * bound position to the optional MyOnItemLister, so the screen decides what a click changes.
 */
package zxq.ytc.mylibe.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.lister.MyOnItemLister;

/**
 * Second- and third-level menus of the ordering screen, in a horizontal RecyclerView. The item at
 * select is highlighted; a click reports its position to lister.myOnItemLister.
 */
public class ChooseTwoMenuAdapter extends RecyclerView.Adapter<ChooseTwoMenuAdapter.ViewHelp> {
    private Context context;
    private List<MenuBen> list;
    private MyOnItemLister lister;
    /**
     * Starts on the first item; -1 or any value past the end highlights nothing.
     */
    private int select = 0;

    public ChooseTwoMenuAdapter(Context context, List<MenuBen> list, MyOnItemLister lister) {
        super();
        this.context = context;
        this.list = list;
        this.lister = lister;
    }

    public List<MenuBen> getList() {
        // Returns the held list itself, so changes made through it appear on the next refresh.
        return list;
    }

    /**
     * Replaces the list only; call notifyDataSetChanged to redraw.
     */
    public void setList(List<MenuBen> list) {
        this.list = list;
    }

    /**
     * Only stores the index; call notifyDataSetChanged to repaint.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public ViewHelp onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_two_menu_item_layout, parent, false);
        return new ViewHelp(view);
    }

    @Override
    public void onBindViewHolder(ViewHelp holder, final int position) {
        // Selection and both colours are set in each branch, so a recycled holder never carries
        // the previous row's highlight.
        holder.name_view.setText(list.get(position).getClassName());
        if (position == select) {
            holder.name_view.setSelected(true);
            holder.name_view.setTextColor(ContextCompat.getColor(context, R.color.dlg_select_text_color));
            holder.name_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_select_bg_color));
        } else {
            holder.name_view.setSelected(false);
            holder.name_view.setTextColor(ContextCompat.getColor(context, R.color.dlg_text_color));
            holder.name_view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlg_bg_color));
        }
        // The position is captured at bind time, so after setList the adapter must be refreshed
        // for clicks to report current indexes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null lister, rows still take clicks but report them to no one.
                if (lister != null) {
                    lister.myOnItemLister(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches the text view
     * lookup.
     */
    static class ViewHelp extends RecyclerView.ViewHolder {
        private TextView name_view;

        public ViewHelp(View view) {
            super(view);
            name_view = view.findViewById(R.id.choose_two_menu_text);
        }
    }
}
