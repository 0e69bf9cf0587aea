/*
 * Shows the string array from the "items" extra as a list and finishes with the tapped row's
 * position in the "index" extra, which goes back to the activity that started it for a result.
 */
package com.ixvalix.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;

/**
 * A menu of the "items" extra; a tap returns RESULT_OK with the item's "index", cancel returns
 * RESULT_CANCELED.
 */
public class MovieMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_menu);
        String[] items = getIntent().getStringArrayExtra("items");
        // A missing extra becomes an empty array, so the adapter never gets null and the list
        // simply shows no rows.
        if (items == null) {
            items = new String[0];
        }
        ListView listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_movie_menu, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position is also the index into items, because ArrayAdapter keeps the
                // array's order; tapping the third row sends 2.
                data.putExtra("index", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller gets the Activity default, RESULT_CANCELED,
                // with no data; the back key gives the same.
                finish();
            }
        });
    }
}
