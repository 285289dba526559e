package com.pritetix.altasbih;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.ui.mesbaha.AboutDialog;
import com.pritetix.altasbih.ui.tasbeehview.SectionsPagerAdapter;

/**
 * The launcher: the tasabeeh, awrad and azkar tabs, and a menu to add a tasbeeh or an awrad and
 * to open the about box.
 */
public class MainActivity extends AppCompatActivity
{
    private SectionsPagerAdapter sectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The azkar are imported on the first start only, before the tabs read them
        if (TasabeehDataManager.getAzkar(this).isEmpty())
            TasabeehDataManager.startImportAzkarDb(this);

        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.add_tasbeeh_menu)
            sectionsPagerAdapter.getTasbeehListTabFragment().addTasbeeh();
        else if (id == R.id.add_awrad_menu)
            sectionsPagerAdapter.getAwradListTabFragment().addAwrad();
        else if (id == R.id.about)
            new AboutDialog(this).show();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
