/*
 * Array adapter of Country rows for an autocomplete field. Filtering matches the typed text
 * against a full copy of the countries taken at construction, so each pass searches every country
 * and not just the last matches. publishResults then replaces the adapter's contents with the
 * matches. getView reads from items, the list handed to the superclass, and shows each name in
 * upper case. It stores the name and code as view tags and colours the first row yellow as the top
 * suggestion.
 */
package com.solberen.blindspot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.Country;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.RobotoTextView;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<Country> {
    private int viewResourceId;
    private ArrayList<Country> items;
    private ArrayList<Country> itemsAll;
    private ArrayList<Country> suggestions;

    public AutoCompleteAdapter(Context context, int viewResourceId, ArrayList<Country> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // The snapshot is needed because publishResults clears the displayed list; without it a
        // second, shorter query could only narrow earlier matches and never widen them again.
        this.itemsAll = (ArrayList<Country>) items.clone();
        this.suggestions = new ArrayList<>();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        // A fresh view gets its text view looked up once and cached in a holder; a recycled view
        // reuses the cached holder.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
            holder.textViewCountry = (RobotoTextView) v.findViewById(R.id.textViewCountry);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Country country = items.get(position);
        // Text and tags are only set when the country has a non-empty name.
        if (country != null && Utils.isNotEmpty(country.countryName)) {
            String countryName = country.countryName.toUpperCase();
            if (countryName != null) {
                // The upper-cased name and the code are kept on the row view under resource-id
                // keys, so code that holds only the row view can read them back.
                v.setTag(R.id.TAG_COUNTRY_NAME, countryName);
                v.setTag(R.id.TAG_COUNTRY_CODE, country.countryCode);
                holder.textViewCountry.setText(countryName);

            }
        }
        // Both branches set a colour because views are recycled: a view first used at position 0
        // would otherwise stay yellow at later positions.
        if (position == 0) {
            v.setBackgroundColor(getContext().getResources().getColor(R.color.bs_yellow));
        } else {
            v.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Returns the name in its own case, not the upper-cased text shown in the row, so
            // picking a row fills the field with the stored name.
            Country country = (Country) ((Country) resultValue);
            return country.countryName;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint yields empty results with count 0, which publishResults ignores,
            // so the current list stays as it is.
            if (constraint != null) {
                // A fresh list is built on every pass and becomes the published result, so an
                // earlier result is never changed while it is being published.
                suggestions = new ArrayList<>();
                for (Country country : itemsAll) {
                    // Case-insensitive prefix match; for example "ge" matches "Germany" and
                    // "Georgia" but not "Nigeria".
                    if (country.countryName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(country);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Country> filteredList = (ArrayList<Country>) results.values;
            // With zero matches the previous suggestions stay shown instead of the list being
            // emptied.
            if (results != null && results.count > 0) {
                clear();
                for (Country country : filteredList) {
                    add(country);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Caches the row's text view so findViewById runs only once per inflated view.
     */
    public class ViewHolder {
        private RobotoTextView textViewCountry;
    }
}
