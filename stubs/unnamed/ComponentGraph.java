// Declarations only: stands for datatransport's DaggerTransportRuntimeComponent.
package unnamed;

public class ComponentGraph {
    public Object appContext;
    public Object syncEvaluator;
    public Object evaluator;
    public Object exceptions;
    public Object processes;
    public Object sideSheets;
}
