/*
 * Builds an animated Java 3D scene on a canvas that fills the panel: a red sun with three planets
 * and one moon orbiting it. The constructor calls createSceneGraph, which must set the bounds
 * field before it calls createRotationInterpolator, because every orbit is scheduled with that
 * sphere. Each orbit is a base TransformGroup turned by an interpolator, holding a child group
 * offset by the orbit radius, so the body circles its parent's origin. The moon's base hangs under
 * planet 3's offset group and is carried along planet 3's orbit.
 */
package ext.module.easy.swg;

import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

class Cosmo3DPanel extends JPanel {
	protected BoundingSphere bounds;

	public Cosmo3DPanel() {

		this.setLayout(new BorderLayout());
		GraphicsConfiguration config =
			SimpleUniverse.getPreferredConfiguration();

		Canvas3D canvas = new Canvas3D(config);
		this.add("Center", canvas);

		BranchGroup scene = createSceneGraph();

		SimpleUniverse universe = new SimpleUniverse(canvas);

		universe.getViewingPlatform().setNominalViewingTransform();
		// The sun sits about 80 units in front of the viewer, beyond Java 3D's default back clip
		// distance of 10, so without this it would be clipped away.
		universe.getViewer().getView().setBackClipDistance(1000);
		universe.addBranchGraph(scene);
	}

	public BranchGroup createSceneGraph() {
		Transform3D t = new Transform3D();

		bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);

		// 宇宙
		BranchGroup objRoot = new BranchGroup();
		AmbientLight ambient = new AmbientLight(new Color3f(0.3f, 0.2f, 0.2f));
		ambient.setInfluencingBounds(bounds);
		objRoot.addChild(ambient);

		// 太陽
		t.setTranslation(new Vector3d(0.0, 0.0, -80.0));
		// Every planet base is added under this group, so all orbits are centered on the sun's
		// position (0, 0, -80).
		TransformGroup objTrans = new TransformGroup(t);
		objTrans.addChild(createLight());
		objRoot.addChild(objTrans);

		Appearance ap = createAppearance(new Color3f(1.0f, 0.0f, 0.0f));
		Sphere sp = new Sphere(7.0f, Sphere.GENERATE_NORMALS, 80, ap);
		objTrans.addChild(sp);

		// 惑星１ 
		TransformGroup wakusei1_base = new TransformGroup();
		// The interpolator rewrites this group's transform while the compiled graph is live, and
		// Java 3D refuses that write without this capability.
		wakusei1_base.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans.addChild(wakusei1_base);
		// t is reused for every body and only its translation changes, so 20 here is planet 1's
		// orbit radius around the sun's center.
		t.setTranslation(new Vector3d(20, 0.0, 0.0));
		TransformGroup wakusei1 = new TransformGroup(t);
		wakusei1_base.addChild(wakusei1);

		wakusei1.addChild(createLight());

		Appearance ap_wakusei1 = createAppearance(new Color3f(0.3f, 0.0f, 1.0f));
		Sphere sphere1 = new Sphere(3.0f, Sphere.GENERATE_NORMALS, 80, ap_wakusei1);

		wakusei1.addChild(sphere1);

		// With an angle of 0 the orbit axis stays along Y, so planet 1 starting at (20, 0, 0)
		// circles in the sun's XZ plane once every 25000 ms.
		wakusei1_base.addChild(createRotationInterpolator(wakusei1_base, 25000, 0.0, 1)); 

		// 惑星２ 
		TransformGroup wakusei2_base = new TransformGroup();
		wakusei2_base.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans.addChild(wakusei2_base);
		t.setTranslation(new Vector3d(10.0, 10.0, 0.0));
		TransformGroup wakusei2 = new TransformGroup(t);
		wakusei2_base.addChild(wakusei2);

		wakusei2.addChild(createLight());

		Appearance ap_wakusei2 = createAppearance(new Color3f(0.0f,0.7f, 0.7f));
		Sphere sphere2 = new Sphere(2.0f, 1, 80, ap_wakusei2);

		wakusei2.addChild(sphere2);

		// A tilt of pi/4 turns the rotation axis 45 degrees about Z. Planet 2 at (10, 10, 0) lies
		// at right angles to that axis, so it circles at a radius of about 14.1 once every 30000
		// ms.
		wakusei2_base.addChild(createRotationInterpolator(wakusei2_base, 30000, Math.PI / 4, 1)); 

		// 惑星３ 
		TransformGroup wakusei3_base = new TransformGroup();
		wakusei3_base.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans.addChild(wakusei3_base);
		t.setTranslation(new Vector3d(20.0, 15.0, 0.0));
		TransformGroup wakusei3 = new TransformGroup(t);
		wakusei3_base.addChild(wakusei3);

		wakusei3.addChild(createLight());

		Appearance ap_wakusei3 = createAppearance(new Color3f(0.5f, 0.0f, 1.0f));
		Sphere sphere3 = new Sphere(2.0f, Sphere.GENERATE_NORMALS, 80, ap_wakusei3);

		wakusei3.addChild(sphere3);

		// Type 2 drives the alpha from 1 down to 0, so planet 3 travels in the opposite direction
		// to the other bodies. It completes one orbit per 100000 ms about an axis tilted 30
		// degrees.
		wakusei3_base.addChild(
			createRotationInterpolator(wakusei3_base, (100000), 30.0 * Math.PI / 180, 2)); 

		// 衛星１ 
		TransformGroup eisei1_base = new TransformGroup();
		eisei1_base.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		wakusei3.addChild(eisei1_base);
		t.setTranslation(new Vector3d(4, 0.0, 0.0));
		TransformGroup eisei1 = new TransformGroup(t);
		eisei1_base.addChild(eisei1);

		eisei1.addChild(createLight());

		Appearance ap_eisei1 = createAppearance(new Color3f(0.7f, 0.7f, 0.7f));
		Sphere sphere4 = new Sphere(0.8f, Sphere.GENERATE_NORMALS, 80, ap_eisei1);

		eisei1.addChild(sphere4);

		// (0.0 * PI) / 180 is 0, so the moon circles planet 3 at radius 4 in that planet's XZ
		// plane every 4000 ms.
		eisei1_base.addChild(
			createRotationInterpolator(eisei1_base, (4000), (0.0 * Math.PI) / 180, 1)); 

		objRoot.compile();

		return objRoot;
	}

	/**
	 * Returns a forever-looping interpolator that turns trans from 0 to 2*pi once per roundtime
	 * milliseconds, starting 1000 ms after the trigger. The axis transform rotates the default Y
	 * axis by angle radians about Z, which tilts the orbit plane. Type 1 enables only the
	 * increasing phase; any other value enables only the decreasing phase with the same duration,
	 * which reverses the direction of travel.
	 */
	protected RotationInterpolator createRotationInterpolator(
		TransformGroup trans,
		long roundtime,
		double angle,
		int type) {

		Transform3D yAxis = new Transform3D();
		yAxis.rotZ(angle);
		Alpha rotorAlpha;

		if (type == 1) {
			rotorAlpha =
				new Alpha(
					-1,
					Alpha.INCREASING_ENABLE,
					1000,
					0,
					roundtime,
					0,
					0,
					0,
					0,
					0);
		} else {
			rotorAlpha =
				new Alpha(
					-1,
					Alpha.DECREASING_ENABLE,
					1000,
					0,
					0,
					0,
					0,
					roundtime,
					0,
					0);
		}

		RotationInterpolator rotator =
			new RotationInterpolator(rotorAlpha, trans, yAxis, 0.0f, (float) Math.PI * 2.0f);

		rotator.setSchedulingBounds(bounds);
		return rotator;
	}

	protected Appearance createAppearance(Color3f col) {
		Appearance ap = new Appearance();

		Material ma = new Material();
		ma.setDiffuseColor(col);
		ap.setMaterial(ma);
		return ap;
	}

	protected Light createLight() {
		// White light placed at the origin of whichever group it is added to. Attenuation (1, 0,
		// 0) is constant only, so brightness does not fall with distance, and the 1000-unit
		// influence radius covers the whole scene.
		PointLight light =
			new PointLight(
				new Color3f(1.0f, 1.0f, 1.0f),
				new Point3f(0.0f, 0.0f, 0.0f),
				new Point3f(1.0f, 0.0f, 0.0f));

		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);
		light.setInfluencingBounds(bounds);

		return light;
	}

}
