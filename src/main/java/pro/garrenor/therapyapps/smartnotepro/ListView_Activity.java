/*
 * Rebuilds the title list from the database in every onResume, opening and closing the database
 * around the single read. The memos field keeps the same order as those titles, so the click
 * listener set in onCreate can use a row position directly as an index into it. The editor
 * receives the chosen memo through the "MEMO" extra, or no extra for a new note.
 */
package pro.garrenor.therapyapps.smartnotepro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pro.garrenor.therapyapps.EditActivity;
import pro.garrenor.therapyapps.Memo;
import pro.garrenor.therapyapps.db.DatabaseAccess;

/**
 * The launcher: the saved notes by title. A tap edits that note; the button starts a new one.
 */
public class ListView_Activity extends AppCompatActivity {
    private ListView listView;
    private List<Memo> memos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ListView_Activity.this, EditActivity.class);
                // Memo is Serializable, so the whole object goes into the extra, id included.
                // Keeping the id is what lets a later save match its existing row.
                intent.putExtra("MEMO", memos.get(i));
                startActivity(intent);
            }
        });
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ListView_Activity.this, EditActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so a note saved in the editor shows on return.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        memos = databaseAccess.getAllMemos();
        databaseAccess.close();
        List<String> titles = new ArrayList<>();
        for (Memo memo : memos) {
            titles.add(memo.getTitle());
        }
        // A fresh adapter on every resume replaces the previous one, so the rows always match the
        // memos just read.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
