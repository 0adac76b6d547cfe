/*
 * STAND-IN for the NimROD look and feel's theme class, which no served package provides. It is a
 * Metal theme whose colours can be set one by one, with the members SwgLafNimrodUtil calls:
 * setPrimary (the selection colour) and setSecondary (the background) derive the three primary or
 * secondary shades, the numbered setters set one shade, setWhite and setBlack set the extremes.
 * The menu and frame opacities are accepted and kept; this Metal stand-in draws everything
 * opaque.
 */
package com.nilo.plaf.nimrod;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class NimRODTheme extends DefaultMetalTheme {

	private ColorUIResource primary1 = new ColorUIResource(106, 114, 129);
	private ColorUIResource primary2 = new ColorUIResource(136, 146, 163);
	private ColorUIResource primary3 = new ColorUIResource(166, 178, 198);
	private ColorUIResource secondary1 = new ColorUIResource(158, 158, 158);
	private ColorUIResource secondary2 = new ColorUIResource(188, 188, 188);
	private ColorUIResource secondary3 = new ColorUIResource(218, 218, 218);
	private ColorUIResource white = new ColorUIResource(255, 255, 255);
	private ColorUIResource black = new ColorUIResource(0, 0, 0);
	private int menuOpacity = 195;
	private int frameOpacity = 180;

	public NimRODTheme() {
		super();
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	private static ColorUIResource shade(Color color, int amount) {
		return new ColorUIResource(clip(color.getRed() + amount), clip(color.getGreen() + amount), clip(color.getBlue() + amount));
	}

	private static int clip(int value) {
		return Math.max(0, Math.min(255, value));
	}

	/**
	 * 選択色から3段階の主色を作る
	 */
	public void setPrimary(Color selection) {
		primary1 = shade(selection, -30);
		primary2 = new ColorUIResource(selection);
		primary3 = shade(selection, 30);
	}

	/**
	 * 背景色から3段階の副色を作る
	 */
	public void setSecondary(Color background) {
		secondary1 = shade(background, -60);
		secondary2 = shade(background, -30);
		secondary3 = new ColorUIResource(background);
	}

	public void setPrimary1(Color color) {
		primary1 = new ColorUIResource(color);
	}

	public void setPrimary2(Color color) {
		primary2 = new ColorUIResource(color);
	}

	public void setPrimary3(Color color) {
		primary3 = new ColorUIResource(color);
	}

	public void setSecondary1(Color color) {
		secondary1 = new ColorUIResource(color);
	}

	public void setSecondary2(Color color) {
		secondary2 = new ColorUIResource(color);
	}

	public void setSecondary3(Color color) {
		secondary3 = new ColorUIResource(color);
	}

	public void setWhite(Color color) {
		white = new ColorUIResource(color);
	}

	public void setBlack(Color color) {
		black = new ColorUIResource(color);
	}

	public void setMenuOpacity(int menuOpacity) {
		this.menuOpacity = menuOpacity;
	}

	public void setFrameOpacity(int frameOpacity) {
		this.frameOpacity = frameOpacity;
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	protected ColorUIResource getWhite() {
		return white;
	}

	@Override
	protected ColorUIResource getBlack() {
		return black;
	}
}
