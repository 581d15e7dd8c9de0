// Stand-in for the API of the platform that loads this plug-in (the platform is not served anywhere).
package com.drarara.semql.variableprovider.ui;

import org.eclipse.swt.widgets.Composite;

public interface VariableQueryStringViewer {

	void createContent(Composite parent);

	void loadQueryString(String queryString);

	String buildQueryString();
}
