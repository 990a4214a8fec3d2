package base;

/** The base type BaseDialogHost extends; nothing calls a member of it. */
public class HostBase {
}
