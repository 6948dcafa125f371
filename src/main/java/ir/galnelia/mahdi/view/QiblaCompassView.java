package ir.galnelia.mahdi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass dial turned by the device's azimuth (setBearing), with a needle pointing to the Kaaba
 * from the place set by setLatitude/setLongitude once updateDirection has computed the bearing.
 */
public class QiblaCompassView extends View {
    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint qiblaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private double latitude;
    private double longitude;
    private float bearing;
    /** Degrees clockwise from true north to the Kaaba; NaN until updateDirection runs. */
    double qiblaDirection = Double.NaN;

    public QiblaCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(4f);
        dialPaint.setColor(Color.DKGRAY);
        northPaint.setStrokeWidth(6f);
        northPaint.setColor(Color.RED);
        qiblaPaint.setStrokeWidth(10f);
        qiblaPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setScreenResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /** Initial great-circle bearing from the set place to the Kaaba. */
    public void updateDirection() {
        double phi = Math.toRadians(latitude);
        double phiK = Math.toRadians(KAABA_LATITUDE);
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double direction = Math.toDegrees(Math.atan2(Math.sin(deltaLambda),
                Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(deltaLambda)));
        qiblaDirection = (direction + 360.0) % 360.0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) * 0.4f;
        canvas.save();
        // The dial turns against the device's heading so that north stays north.
        canvas.rotate(-bearing, cx, cy);
        canvas.drawCircle(cx, cy, radius, dialPaint);
        canvas.drawLine(cx, cy, cx, cy - radius, northPaint);
        if (!Double.isNaN(qiblaDirection)) {
            canvas.rotate((float) qiblaDirection, cx, cy);
            canvas.drawLine(cx, cy, cx, cy - radius, qiblaPaint);
        }
        canvas.restore();
    }
}
