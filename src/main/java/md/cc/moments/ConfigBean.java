package md.cc.moments;

import java.io.Serializable;

/**
 * Module settings handed with the home modules; url_life is the life-circle title image.
 */
public class ConfigBean implements Serializable {
	public String url_life;
}
