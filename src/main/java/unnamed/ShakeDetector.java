package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Détecteur de secouement du téléphone.
 */
public final class ShakeDetector implements SensorEventListener
{
	/** Seuil minimal d'amplitude du vecteur pour être pris en compte. */
	private int mShakeThreshold=6;
	
	/** Compte de secousses cible. */
	private int mShakeCountTarget=5;
	
	/** Gestionnaire de senseurs. */
	private SensorManager mSensorMgr;
	
	/** Context parent (pour la création du SensorManager). */
	private Context mContext;
	
	/** Listener de secousse. */
	private ShakeListener mListener;
	
	/** Délai entre les échantillons, en millisecondes. */ 
	private int mMinIntervalMs=100;
	
	/** Temps du dernier échantillon. */
	private long mLastSampleTime;
	
	/** Vecteur gravité. */
	private float mGravity[] = {0, 0, 0};
	
	/** Vecteur d'acceleration linéaire.*/
	private float mLinearAcceleration[] = {0, 0, 0};
	
	/** Nombre de secousses en cours. */
	private int mShakeCount;
	
	/**
	 * Constructeur.
	 * 
	 * @param ctxt Contexte de construction du SensorManager.
	 * @param l Listener de détection de secousse.
	 */
	public ShakeDetector(Context ctxt, ShakeListener l) {
		mContext=ctxt;
		mListener=l;
	}
	
	/**
	 * Exécute un pas du filtre passe haut.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		/*
		 * Vérifier l'historique d'échantillons.
		 */
		long curTime = java.lang.System.currentTimeMillis();
		// Events less than mMinIntervalMs after the last kept sample are dropped. mLastSampleTime
		// starts at 0, so the first event always passes.
		if((curTime - mLastSampleTime) >= mMinIntervalMs) {
			mLastSampleTime = curTime;
			/*
			 * Isoler la gravité du force résultant.
			 */
			final float alpha = 0.8F;

			// Low-pass estimate of gravity with alpha 0.8. Because mGravity starts at zero, a
			// still device reading 9.8 on one axis first gives linear values of 7.84, then 6.27,
			// then 5.02 there.
			mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
			mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
			mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];

			/*
			 * Extraire l'acceleration linéaire.
			 */
			mLinearAcceleration[0] = event.values[0] - mGravity[0];
			mLinearAcceleration[1] = event.values[1] - mGravity[1];
			mLinearAcceleration[2] = event.values[2] - mGravity[2];
			
			/*
			 * Retenir la plus grande composante de l'acceleration linéaire.
			 */
			int max = (int)
				(mLinearAcceleration[0] > mLinearAcceleration[1] ? 
						mLinearAcceleration[0] : mLinearAcceleration[1]);
			// The int cast truncates toward zero. Only positive components can reach the
			// threshold, and a negative max leaves the count unchanged.
			max =  (int)
				(mLinearAcceleration[2] > max ? 
						mLinearAcceleration[2] : max);
			
			/*
			 * Vérifier s'il y a secousse.
			 */
			if((max >= 0) && (max < mShakeThreshold)) {
				// Each calm sample removes one from the count, so strong samples need not be
				// consecutive.
				if(mShakeCount>0)
					mShakeCount--;
			} else if(max >= mShakeThreshold) {
				mShakeCount++;
				// The listener fires when the count equals the target, then counting restarts from
				// zero.
				if(mShakeCount==mShakeCountTarget) {
					mListener.onShake();
					mShakeCount=0;
				}
			}
		}
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		//ne rien faire
	}
	
	/**
	 * Enregistre le senseur.
	 */
	public final void start() {
		mSensorMgr = (SensorManager)mContext.getSystemService
				(Context.SENSOR_SERVICE);
	    // With no SensorManager or no accelerometer, nothing is registered and onShake never
	    // fires.
	    if (mSensorMgr != null) {
	    	final Sensor sensor =
	    		mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    	
	    	if(sensor != null) {
	    		// These values override the field defaults: one sensor and model pair gets
	    		// threshold 5 and target 5, all others get 6 and 6.
	    		if(sensor.getName().equals("LSM330DLC 3-axis Accelerometer")
	    				&& Build.MODEL.equals("GT-I9300")) {
	    			mShakeThreshold=5;
	    			mShakeCountTarget=5; 
	    		} else {
	    			mShakeThreshold=6;
	    			mShakeCountTarget=6; 
	    		}
	    		
	    		mSensorMgr.registerListener(this, sensor,
	    				SensorManager.SENSOR_DELAY_GAME);
	    	}
	    }
	}
	
	/**
	 * Annule l'enregistrement du senseur.
	 */
	public final void stop() {
		if (mSensorMgr != null) {
			// Does nothing when start() obtained no SensorManager.
			mSensorMgr.unregisterListener(this);
		}
	}
}
