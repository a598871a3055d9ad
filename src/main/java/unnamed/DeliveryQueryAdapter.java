/*
 * Supplies rows for a list widget from a list of delivery-company records. bindData replaces the
 * list and notifies observers. getView inflates a new row or reuses one, keeping the row's three
 * child views in a holder stored as the view's tag. Each row shows the company name, the record's
 * aging text, and an icon looked up by company name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.QueryDeliveryCpDTO;
import com.milavan.wireless.utils.LogisticCompanyIconUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryQueryAdapter extends BaseAdapter {
    /**
     * This list object is never replaced; bindData only clears and refills it, so getCount and
     * getView always read its current contents.
     */
    List<QueryDeliveryCpDTO> records = new ArrayList<QueryDeliveryCpDTO>();
    Context mContext;

    public DeliveryQueryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        return records.size() > position ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliveryQueryViewHolder holder;
        // A null convertView means there is no recycled row to reuse; otherwise the holder in the
        // tag avoids repeating the findViewById lookups.
        if(convertView == null) {
            holder = new DeliveryQueryViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_delivery_query_time, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.query_delivery_cp_icon);
            holder.companyName = (TextView) convertView.findViewById(R.id.query_delivery_company_name);
            holder.desc = (TextView) convertView.findViewById(R.id.query_delivery_desc);
            convertView.setTag(holder);
        } else {
            holder = (DeliveryQueryViewHolder) convertView.getTag();
        }

        QueryDeliveryCpDTO record = records.get(position);
        holder.desc.setText(record.getAging());
        holder.companyName.setText(record.getCpName());
        // A false result means no icon was set for this name, so the default logo replaces any
        // image a recycled row still shows.
        if(!LogisticCompanyIconUtil.getInstance().updateCompanyIconByPartnerNameNew(holder.icon, record.getCpName())) {
            holder.icon.setImageResource(R.drawable.icon_cplogo_default);
        }
        return convertView;
    }

    public void bindData(List<QueryDeliveryCpDTO> queryDeliveryRecords){
        // A null list is ignored, which keeps the current rows and skips the notification; an
        // empty list clears every row.
        if (queryDeliveryRecords != null){
            this.records.clear();
            this.records.addAll(queryDeliveryRecords);
            this.notifyDataSetChanged();
        }
    }

    class DeliveryQueryViewHolder {
        ImageView icon;
        TextView companyName;
        TextView desc;
    }
}
