package org.valrotor.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import org.valrotor.baselib.R;
import org.valrotor.baselib.entities.Product;

public class ProductListAdapter extends BaseAdapter{
	private Map<String, Product> products = null;
	private final Context mContext;
	
	/**
	 * Constructor for initializing this adapter.
	 * 
	 * @param context
	 * @param objects
	 */
    public ProductListAdapter(Context context, Map<String, Product> objects) {
        products = objects;
        mContext = context;
    }
    
    public void updateProducts(Map<String, Product> newProductList) {
    	products = newProductList;
    }
    
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}
	
	/**
	 * Return the correct view-type for a product.
	 * Installed products and products which haven't been purchased so far
	 * use different layouts.
	 */
	@Override
	public int getItemViewType(int position) {
		Product p = getProduct(position);
		// Type 0 means installed and 1 means not installed. The values must stay below
		// getViewTypeCount.
		return (p.isInstalled() ? 0 : 1);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2; // 1 for installed and 1 for these ones which are not
	}
	
	/**
	 * Get the View where the product should be displayed in.
	 * If a product is already installed only its title is shown
	 * (layout products_installed_list_item).
	 * 
	 * If the product has not been installed yet the layout products_to_purchase_list_item
	 * will be used, in which the title, description and price will be set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This view is always replaced below, either by a newly inflated row or by the recycled
		// one.
		LinearLayout itemView = new LinearLayout(mContext);
		Product currentProduct = getProduct(position);

		/*
		 * The convertView argument is a recycled view.
		 * It will have not value when first called.
		 */
		if (convertView == null) { 
			itemView = new LinearLayout(mContext);
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if( currentProduct.isInstalled() ) {
				vi.inflate(R.layout.products_installed_list_item, itemView, true);
			} else {
				vi.inflate(R.layout.products_to_purchase_list_item, itemView, true);
			}
		} else { // recycle an existing view
			// A recycled view has the same layout as this row, because getItemViewType separates
			// installed from not-installed rows.
			itemView = (LinearLayout) convertView;
		}
		
		if ( currentProduct.isInstalled() ) {
			// If the product has already been installed just display its title
			TextView tv = (TextView) itemView.findViewById(R.id.product_installed_title);
			tv.setText(currentProduct.getTitle());
		} else {
			TextView tvTitle, tvDesc, tvPrice;
			tvTitle = (TextView)itemView.findViewById(R.id.product_purchase_title);
			tvDesc = (TextView)itemView.findViewById(R.id.product_purchase_description);
			tvPrice = (TextView)itemView.findViewById(R.id.product_purchase_price);
			
			tvTitle.setText(currentProduct.getTitle());
			tvDesc.setText(currentProduct.getDescription());
			tvPrice.setText(currentProduct.getPrice());
		} 
		
        return itemView;
	}
	
	/**
	 * This walks the map's values in its iteration order, which is linear per call. It returns
	 * null when position is out of range.
	 */
	private Product getProduct(int position) {
		Product prod = null;
		
		int i = 0;
		for(Product p : products.values()) {
			if (position == i++) {
				prod = p;
				break;
			}
		}		
		return prod;
	}

	@Override
	public boolean isEnabled(int position) {
		Product p = getProduct(position);
		
		// Installed products cannot be clicked. Only products still to purchase are enabled.
		return !p.isInstalled();
	}
	
}
