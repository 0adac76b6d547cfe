/*
 * Shows a Java 3D scene on a canvas that fills the panel. In front is a 3D rendering of textString
 * that the mouse can rotate, zoom and move, with a color that cycles. Behind it is a textured cube
 * that spins without end. init creates the canvas and universe, then fills one root BranchGroup
 * through setBackground, createTextSceneGraph and createBoxSceneGraph, and adds that group to the
 * universe last. Each helper only appends children to the group it is given, so all of them must
 * run before addBranchGraph makes the graph live.
 */
package ext.module.easy.swg;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.net.URL;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColorInterpolator;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * EASY-G3のロゴを動かすデモクラス
 *
 */
public class Easy3DDemoPanel extends JPanel {

	String fontName = "Serif";
	/**
	 * Its character count sets both the scale of the text and its horizontal start in
	 * createTextSceneGraph.
	 */
	String textString = "EASY-G3";
	double tessellation = 0.0;

	public Easy3DDemoPanel() {
		init();
	}

	protected void init() {

		// パネルのレイアウトの設定
		setLayout(new BorderLayout());

		//canvas3Dの作成
		GraphicsConfiguration graphicsConfiguration = SimpleUniverse.getPreferredConfiguration();
		Canvas3D canvas3D = new Canvas3D(graphicsConfiguration);
		super.add(canvas3D, "Center");

		// キャンバス3Dにバーチャル宇宙を組み込む
		SimpleUniverse universe = new SimpleUniverse(canvas3D);

		// 宇宙用のシーングラフ
		BranchGroup rootBranchGroup = new BranchGroup();

		// set the background to black and add the lights
		setBackground(rootBranchGroup);

		// create the text 3d object and add it 
		createTextSceneGraph(rootBranchGroup);
		
		// create the textured box and add it 
		createBoxSceneGraph(rootBranchGroup);

		universe.getViewingPlatform().setNominalViewingTransform();
		// The cube sits 40 units back, beyond Java 3D's default back clip distance of 10, so this
		// larger distance keeps it visible.
		universe.getViewer().getView().setBackClipDistance(1000);
		universe.addBranchGraph(rootBranchGroup);
	}

	protected void setBackground(BranchGroup branchGroup) {

		// bounds covering the whole universe for the background node and lights
		BoundingSphere bounds =
			new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.POSITIVE_INFINITY);

		// setup the basic ambient bkg color and ambient light color.
		Color3f bgColor = new Color3f(0.0f, 0.0f, 0.0f);
		// Infinite bounds make the black background and all three lights apply wherever the view
		// is.
		Background bgNode = new Background(bgColor);
		bgNode.setApplicationBounds(bounds);
		branchGroup.addChild(bgNode);

		// アンビエント・ライティング
		Color3f ambientColor = new Color3f(0.2f, 0.2f, 0.2f);
		AmbientLight ambientLightNode = new AmbientLight(ambientColor);
		ambientLightNode.setInfluencingBounds(bounds);
		branchGroup.addChild(ambientLightNode);

		// 指向性ライティング
		Color3f light1Color = new Color3f(1.0f, 1.0f, 0.9f);
		// Direction vectors need not be unit length. Light 1 points right, down and away from the
		// viewer; the dimmer light 2 points left, slightly down and away.
		Vector3f light1Direction = new Vector3f(4.0f, -7.0f, -12.0f);
		DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
		light1.setInfluencingBounds(bounds);
		branchGroup.addChild(light1);

		Color3f light2Color = new Color3f(0.3f, 0.3f, 0.4f);
		Vector3f light2Direction = new Vector3f(-6.0f, -2.0f, -1.0f);
		DirectionalLight light2 = new DirectionalLight(light2Color, light2Direction);
		light2.setInfluencingBounds(bounds);
		branchGroup.addChild(light2);
	}

	// create the Text3D scene graph object
	protected void createTextSceneGraph(BranchGroup branchGroup) {

		float sl = textString.length();

		TransformGroup baseTransformGroup = new TransformGroup();

		// a transform3D to hold the scale 
		Transform3D t3d = new Transform3D();
		// 1.2 / sl shrinks longer strings more: 7 characters give a scale of about 0.171 for the
		// whole text subtree.
		t3d.setScale(1.2 / sl);

		baseTransformGroup.setTransform(t3d);
		branchGroup.addChild(baseTransformGroup);

		// make a transform for the mouse behaviors 
		TransformGroup objTransferGroup = new TransformGroup();
		// The mouse behaviors read and write this transform while the graph is live, which Java 3D
		// permits only with these capabilities.
		objTransferGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ); 
		objTransferGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
	
		baseTransformGroup.addChild(objTransferGroup);

		// create the 3D text
		Font3D font3d = 
			new Font3D(new Font(fontName, Font.PLAIN, 2), new FontExtrusion());
			
		// A start x of -sl/2, which is -3.5 for 7 characters, pulls the text left toward the
		// center. y and z of -1 lower it and push it back, all before the 0.171 scale applies.
		Text3D text3D = new Text3D( font3d, textString,	new Point3f(-sl / 2, -1.0f, -1.0f));

		//create shape3d and appearance
		Shape3D shape = new Shape3D();
		Appearance appearance = new Appearance();
		Material material = new Material();

		// required for dynamic colours and transparency
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setLightingEnable(true);

		appearance.setMaterial(material);
		// SCREEN_DOOR at 0.4 makes the text about 40 percent transparent by dropping pixels in a
		// pattern instead of blending them.
		appearance.setTransparencyAttributes(
			new TransparencyAttributes(TransparencyAttributes.SCREEN_DOOR, 0.4f));

		shape.setGeometry(text3D);
		shape.setAppearance(appearance);

		objTransferGroup.addChild(shape);


		// Default Transform for the Text3D object 
		Transform3D defaultTransform = new Transform3D();
		defaultTransform.rotX(0);
		defaultTransform.rotY(0);
		defaultTransform.rotZ(0);
		
		objTransferGroup.setTransform(defaultTransform);

		// bounds covering the whole universe for the behaviors
		BoundingSphere bounds =
			new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.POSITIVE_INFINITY); // sizeofuniverse

		// add rotation, zoom and translation by mouse 
		MouseRotate mouseRotate = new MouseRotate();
		// All three mouse behaviors act on the same group, so rotation, zoom and translation
		// accumulate in that one transform; the infinite bounds keep them active anywhere.
		mouseRotate.setTransformGroup(objTransferGroup);
		objTransferGroup.addChild(mouseRotate);
		mouseRotate.setSchedulingBounds(bounds);

		MouseZoom mouseZoom = new MouseZoom();
		mouseZoom.setTransformGroup(objTransferGroup);
		objTransferGroup.addChild(mouseZoom);
		mouseZoom.setSchedulingBounds(bounds);

		MouseTranslate mouseTranslate = new MouseTranslate();
		mouseTranslate.setTransformGroup(objTransferGroup);
		objTransferGroup.addChild(mouseTranslate);
		mouseTranslate.setSchedulingBounds(bounds);

		//Set up the clour interpolation
		ColorInterpolator colorInterpolator = 
			new ColorInterpolator(
				getColorAlpha(), 
				material,
				new Color3f(1.0f, 1.0f, 1.0f), 
				new Color3f(0.6f, 0.7f, 0.4f)	);

		// Drives the material's diffuse color between white and (0.6, 0.7, 0.4) as getColorAlpha
		// rises and falls, which depends on the ALLOW_COMPONENT_WRITE capability set on the
		// material.
		colorInterpolator.setSchedulingBounds(bounds);
		objTransferGroup.addChild(colorInterpolator);
	}


	/**
	 * Adds a textured cube with half-sizes of 4, so each side is 8 units long, places it 40 units
	 * back and spins it with a forever-looping interpolator.
	 */
	protected void createBoxSceneGraph(BranchGroup branchGroup) {

		// a transform group to move the shape 'back' so it is visible
		TransformGroup baseTransformGroup = new TransformGroup();
		branchGroup.addChild(baseTransformGroup);
	
		TransformGroup objTransferGroup = new TransformGroup();
		objTransferGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		objTransferGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		baseTransformGroup.addChild(objTransferGroup);

		//image & texture
		URL imageUrl = super.getClass().getResource("images/logo_400_300.jpg");
		Texture texture = (new TextureLoader(imageUrl, this)).getTexture();
		TextureAttributes textureAttributes = new TextureAttributes();

		//Material
		Material material = new Material();
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setLightingEnable(true);

		//appearance
		Appearance appearance = new Appearance();
		appearance.setMaterial(material);
		appearance.setTexture(texture);
		appearance.setTextureAttributes(textureAttributes);

		//Box
		Box box = new Box(4.0f, 4.0f, 4.0f, Box.GENERATE_TEXTURE_COORDS, appearance);
		objTransferGroup.addChild(box);

		// size the cube correctly in base transform group
		Transform3D defaultTransform = new Transform3D();
		defaultTransform.setScale(1);
		// Places the cube well behind the text, whose scaled geometry stays near z = -0.17.
		defaultTransform.setTranslation(new Vector3d(0.0, 0.0, -40.0));
		baseTransformGroup.setTransform(defaultTransform);
		
		objTransferGroup.addChild(createLight());
		
		BoundingSphere bounds =
			new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.POSITIVE_INFINITY); // sizeofuniverse
		
		Alpha rotationAlpha = new Alpha();
		// Loops forever with only the increasing phase, so every 16000 ms the angle runs from the
		// minimum to the maximum and then jumps back to the start.
		rotationAlpha.setLoopCount(-1);
		rotationAlpha.setMode(Alpha.INCREASING_ENABLE);
		rotationAlpha.setTriggerTime(0);
		rotationAlpha.setPhaseDelayDuration(0);
		rotationAlpha.setIncreasingAlphaDuration(16000L);
		rotationAlpha.setIncreasingAlphaRampDuration(0);
		rotationAlpha.setAlphaAtOneDuration(0);
		rotationAlpha.setDecreasingAlphaDuration(0);
		rotationAlpha.setDecreasingAlphaRampDuration(0);
		rotationAlpha.setAlphaAtZeroDuration(0);
		
		Transform3D yAxis = new Transform3D();
		Transform3D tilt = new Transform3D();
		yAxis.rotX(0.4);
		tilt.rotY(0.4);
		yAxis.mul(tilt);
		tilt.rotZ(0.4);
		yAxis.mul(tilt);

		RotationInterpolator rotationInterpolator = new RotationInterpolator(rotationAlpha, objTransferGroup);
		rotationInterpolator.setAxisOfRotation(yAxis);
		rotationInterpolator.setMinimumAngle(0.1F);
		rotationInterpolator.setMaximumAngle(6.2831853F);
		
		rotationInterpolator.setSchedulingBounds(bounds);
		objTransferGroup.addChild(rotationInterpolator);
	}

				
	/**
	 * One color loop lasts 12000 ms and repeats forever after a 2000 ms trigger and a 100 ms phase
	 * delay: the alpha rises for 4000 ms, holds at one for 2000 ms, falls for 4000 ms, then holds
	 * at zero for 2000 ms. The 2000 ms ramps ease the start and end of each change instead of
	 * moving at a constant rate.
	 */
	protected Alpha getColorAlpha() {

		Alpha alpha = new Alpha();

		alpha.setLoopCount(-1);
		alpha.setMode(Alpha.INCREASING_ENABLE | Alpha.DECREASING_ENABLE);
		alpha.setTriggerTime(2000);
		alpha.setPhaseDelayDuration(100);

		alpha.setIncreasingAlphaDuration(4000);
		alpha.setIncreasingAlphaRampDuration(2000);
		alpha.setAlphaAtOneDuration(2000);

		alpha.setDecreasingAlphaDuration(4000);
		alpha.setDecreasingAlphaRampDuration(2000);
		alpha.setAlphaAtZeroDuration(2000);

		return alpha;
	}

	protected Light createLight() {
		PointLight light =
			new PointLight(
				new Color3f(1.0f, 1.0f, 1.0f),
				new Point3f(0.0f, 0.0f, 0.0f),
				new Point3f(1.0f, 0.0f, 0.0f));

		// The 1000-unit radius reaches the text as well as the cube 40 units away, and the
		// constant-only attenuation means the light does not fade with distance.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);
		light.setInfluencingBounds(bounds);
		return light;
	}
}
