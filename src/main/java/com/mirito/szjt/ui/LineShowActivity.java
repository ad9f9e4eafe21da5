/*
 * Shows one bus line on a Baidu map as a blue polyline with a marker for each station. onCreate
 * reads a MapLine from the intent extra "line_show_id". If the MapLine already carries points, the
 * route and its stations are drawn at once. Otherwise, if it has a line id, GetLineLatAndLonTask
 * downloads the points, draws them, and then starts GetLineInfoTask to download and draw the
 * stations. The setContentView overrides wrap every layout in a banner with a back button, title
 * and progress bar. The map manager is started and stopped with resume and pause.
 */
package com.mirito.szjt.ui;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.view.MyToast;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.LineLatAndLon;
import com.mirito.szjt.bean.StationInfo;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;
import com.mirito.szjt.ui.map.LineShowPointOverlay;
import com.mirito.szjt.vo.MapLine;

import java.io.Serializable;
import java.util.List;

public class LineShowActivity extends Activity {

    /**
     * Log tag used by drawLine and by GetLineLatAndLonTask.
     */
    private  final String TAG = getClass().getSimpleName();
    private BMapManager mBMapMan;
    private ImageButton mIbBack;
    private TextView mTvText;    
    private ProgressBar mProgress;
    MapView mMapView = null;
    LocationListener mLocationListener = null; // 定位监听器

    private MapLine mMapLine; //获取地图线路
    private List<SubStation> mSubStaInfoList;
    private GetLineLatAndLonTask mLineTask;
    private GetLineInfoTask mInfoTask;

    Location mylocation = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The map manager is created and initialised before setContentView inflates the layout
        // that holds the MapView.
        mBMapMan = new BMapManager( getApplication() );
        mBMapMan.init( "YOUR_BAIDU_MAP_KEY", null );
        setContentView( R.layout.line_show_map );
        // The title only works after setContentView, because mTvText is assigned there; before
        // that, setBannerTitle skips the text without an error.
        setBannerTitle( R.string.title_line_show ); 
        initMap();

        // The cast below throws ClassCastException if the extra is some other Serializable type; a
        // missing extra leaves the map empty.
        Serializable obj = getIntent().getSerializableExtra( "line_show_id" );
        if( obj != null ){
            mMapLine = (MapLine) obj;
            // A null or empty point list makes the route be fetched by line id; if the id is empty
            // as well, nothing is drawn.
            if( mMapLine.getPointList() == null || mMapLine.getPointList().size() == 0 ){
                if( StringKit.isNotEmpty( mMapLine.getLineId() ) ){
                    mLineTask = new GetLineLatAndLonTask( mMapLine.getLineId() );
                    mLineTask.execute();
                }
            } else {
                // This branch uses only intent data, so no progress bar or task is involved.
                showLine( mMapLine.getPointList() );
                showPoint( mMapLine.getStationInfoList() );
            }
        }
    }

    private void initMap() {
        mMapView = (MapView) findViewById( R.id.bmapView );
        mMapView.setBuiltInZoomControls( true );
        mMapView.getController().setZoom( 15 );
    }

    /**
     * Centres the map on the first point, then draws the whole polyline; each call adds a new
     * GraphicsOverlay, so calling it twice stacks two copies of the line.
     */
    private void showLine( List<LineLatAndLon> data ) {
        if( data == null || data.size() == 0 ) return;
        LineLatAndLon firstPoint = data.get( 0 );
        // Degrees become the integer microdegrees GeoPoint takes: a latitude of 31.3 becomes
        // 31300000, and the int cast drops any further fraction.
        GeoPoint point = new GeoPoint( (int) ( firstPoint.getLat() * 1E6 ),
                (int) ( firstPoint.getLon() * 1E6 ) );
        mMapView.getController().setCenter( point );
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay( mMapView );
        mMapView.getOverlays().add( graphicsOverlay );
        graphicsOverlay.setData( drawLine( data ) );
        mMapView.refresh();
    }

    /**
     * Returns null for null or empty input, or when building the geometry throws, in which case
     * the exception is logged; showLine passes this result straight to setData.
     */
    public Graphic drawLine( List<LineLatAndLon> data ) {
        Graphic graphic = null;
        if( data == null || data.size() == 0 ) graphic = null;
        else{
            try{
                GeoPoint[] points = new GeoPoint[data.size()];
                for( int i = 0; i < data.size(); i++ ){
                    LineLatAndLon point = data.get( i );
                    double busLat = point.getLat();
                    double busLon = point.getLon();
                    GeoPoint geoPint = new GeoPoint( (int) ( busLat * 1E6 ), (int) ( busLon * 1E6 ) );
                    points[i] = geoPint;
                }
                Geometry lineGeometry = new Geometry();
                lineGeometry.setPolyLine( points );
                Symbol polyLineSymbol = new Symbol();
                // Color is an inner class of Symbol, so it must be created through a Symbol
                // instance.
                Symbol.Color color = polyLineSymbol.new Color();
                color.red = 0;
                color.green = 0;
                color.blue = 255;
                // The line is fully opaque pure blue and drawn 10 units wide.
                color.alpha = 255;
                polyLineSymbol.setLineSymbol( color, 10 );
                graphic = new Graphic( lineGeometry, polyLineSymbol );
            }catch (Exception e) {
                Logger.e( TAG, e.getMessage(), e );
            }
        }
        return graphic;
    }

    /**
     * Each StationInfo is matched to a SubStation from the offline data by its id. A station with
     * a non-empty in-time is drawn as a stop. The overlay objects created here are not kept in any
     * field.
     */
    private void showPoint( List<StationInfo> staInfoList ){
        if( staInfoList == null || staInfoList.size() == 0 ) return;
        for(int i=0; i< staInfoList.size(); i++ ){
            boolean isStop = false;
            StationInfo mStationInfo = staInfoList.get( i );
            SubStation mSubStation = OffLineDataCenter.findStationById(mStationInfo.getId()  , LineShowActivity.this );
            if( StringKit.isNotEmpty( mStationInfo.getInTime()) ){
                isStop = true;
            }
            new LineShowPointOverlay( LineShowActivity.this , mMapView , mSubStation , isStop );
        }
        
    }

    @Override
    protected void onPause() {
        // The map manager runs only while the activity is in the foreground; onResume starts it
        // again.
        if( mBMapMan != null ) {
            mBMapMan.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if( mBMapMan != null ) {
            mBMapMan.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onPostExecute from drawing on the map view, which is
        // destroyed just after this.
        if( mLineTask != null ) mLineTask.cancel( true );
        if( mInfoTask != null ) mInfoTask.cancel( true );
        mMapView.destroy();
        mBMapMan.destroy();
        super.onDestroy();
    }

    @Override
    public void setContentView( int layoutResID ) {
        // Inflates the layout and routes it through the View overload, so it also gets the banner.
        setContentView( View.inflate( this, layoutResID, null ) );
    }

    @Override
    public void setContentView( View view ) {
        setContentView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT ) );
    }

    @Override
    public void setContentView( View view, ViewGroup.LayoutParams params ) {
        // The banner layout becomes the real content root and the given view fills its
        // FrameLayout. mIbBack, mTvText and mProgress are assigned only here, and the tasks and
        // setBannerTitle rely on that.
        View root = View.inflate( this, R.layout.banner_container, null );
        mIbBack = (ImageButton) root.findViewById( R.id.head_back );
        mTvText = (TextView) root.findViewById( R.id.head_title );        
        mProgress = (ProgressBar) root.findViewById( R.id.progress_right );
        FrameLayout container = (FrameLayout) root.findViewById( R.id.container );
        if( view != null ) container.addView( view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
        mIbBack.setOnClickListener( onButtonClick );
        super.setContentView( root, params );
    }

    public void setBannerTitle( int strId ) {
        setBannerTitle( getString( strId ) );
    }

    public void setBannerTitle( String text ) {
        if( mTvText != null ) mTvText.setText( text );
    }
        
    /**
     * The only handled click is the banner's back button, which closes the activity.
     */
    private View.OnClickListener onButtonClick = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            int id = v.getId();
            if( id == R.id.head_back ) {
                LineShowActivity.this.finish();
            }
        }
    };
    
    /**
     * Fetches the route points on a background thread. Any exception is logged and turned into a
     * null result, which onPostExecute reports with a toast.
     */
    class GetLineLatAndLonTask extends AsyncTask<Void, Void, List<LineLatAndLon>>{
        private String lineId;

        public GetLineLatAndLonTask( String lineId ){
            super();
            this.lineId = lineId;
        }

        @Override
        protected List<LineLatAndLon> doInBackground( Void... params ) {
            List<LineLatAndLon> mLineLatAndLons = null;
            try {
                mLineLatAndLons = ServiceCenter.getLineLatAndLonList( lineId );
            } catch ( Exception e ) {
                Logger.e( TAG, e.getMessage(), e );
            }
            return mLineLatAndLons;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download, so the banner's progress bar shows while
            // the request runs.
            mProgress.setVisibility( View.VISIBLE );
        }

        @Override
        protected void onPostExecute( List<LineLatAndLon> result ) {
            mProgress.setVisibility( View.GONE );
            if( result != null ){
                showLine( result );
                // Stations are loaded only after the route succeeds. The task is kept in mInfoTask
                // so onDestroy can cancel it.
                mInfoTask = new GetLineInfoTask();
                mInfoTask.execute();
            }else{
                MyToast.show( LineShowActivity.this, "获取线路轨迹失败!" );
            }
        }
    }

    /**
     * Loads the station list for mMapLine's line id. If it returns null, from an error or no data,
     * no markers are drawn and no message is shown.
     */
    class GetLineInfoTask extends AsyncTask<Void, Void , List<StationInfo>>{

        @Override
        protected List<StationInfo> doInBackground( Void... params ) {
            List<StationInfo> mStationInfo = null;
            try{
                mStationInfo = ServiceCenter.getLineInfo( mMapLine.getLineId() );
            } catch( Exception e ) {
                Logger.e("", "", e );
            }
            return mStationInfo;
        }

        @Override
        protected void onPreExecute() {
            mProgress.setVisibility( View.VISIBLE );
        }

        @Override
        protected void onPostExecute( List<StationInfo> result ) {
            // The progress bar is hidden whether or not stations arrived, ending the spinner that
            // the previous task hid and this one showed again.
            mProgress.setVisibility( View.GONE );
            if( result != null ){
                showPoint( result );
            }
        }
    }
}
