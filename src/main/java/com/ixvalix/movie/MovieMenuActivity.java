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
 * Menu shown from the bottom of the screen. It lists the "items" extra and returns the index of
 * the tapped item under "index" with RESULT_OK; cancel or back returns RESULT_CANCELED.
 */
public class MovieMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_menu);

        String[] items = getIntent().getStringArrayExtra("items");
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_movie_menu_item, R.id.title, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("index", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
